/*
 * Static helpers that drain an InputStream, either into a byte array or into text rebuilt line by
 * line. Neither method closes the stream, so the caller keeps ownership of it.
 */
package app.codec;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class StreamUtils {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        StringWriter writer = new StringWriter(4);
        new PrintWriter(writer).println();
        writer.toString();
    }
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024 * 4];
        while (true) {
            // Each call reads up to 4096 bytes, and only the nbyte actually returned are copied. A
            // null stream throws NullPointerException here.
            int nbyte = in.read(data);
            if (-1 == nbyte) {
                break;
            }
            outputBuffer.write(data, 0, nbyte);
        }
        return outputBuffer.toByteArray();
    }

    public static String readText(InputStream in) throws IOException {
        // A null stream is rejected up front with IllegalArgumentException.
        if (in == null) {
            throw new IllegalArgumentException("Inputstream was null");
        } else {
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    if (builder.length() > 0) {
                        line = builder.toString();
                    } else {
                        line = "";
                    }

                    return line;
                }

                // Every line, the last included, gets the platform separator appended. So "a\nb"
                // becomes "a"+sep+"b"+sep, and an empty stream returns "".
                builder.append(line).append(System.getProperty("line.separator"));
            }
        }
    }

}
