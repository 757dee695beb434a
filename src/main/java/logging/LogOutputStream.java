package logging;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where System.out and System.err go once the app has started: each line written becomes one log
 * entry (kind 1: info, tagged "System").
 */
public final class LogOutputStream extends OutputStream {
    public final int kind;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LogOutputStream(int kind) {
        this.kind = kind;
    }

    @Override
    public synchronized void write(int b) {
        if (b == '\n') {
            flush();
        } else {
            line.write(b);
        }
    }

    @Override
    public synchronized void flush() {
        if (line.size() > 0) {
            Log.println(kind == 1 ? Log.INFO : Log.WARN, "System", line.toString(StandardCharsets.UTF_8));
            line.reset();
        }
    }
}
