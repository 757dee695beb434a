package cast;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Serves this device's files to a DLNA renderer. The request path is the file's absolute path, as
 * the players build the cast URL ("http://" + localIpv4Address() + ":" + port + path). A Range
 * request gets only the bytes asked for, so the renderer can seek.
 */
public class LocalCastHttpServer extends NanoHTTPD {

    public LocalCastHttpServer(int port) {
        super(port);
    }

    /**
     * The address a renderer on the same network reaches this device at: the first IPv4 address of
     * a Wi-Fi or Ethernet interface, else the first of any other interface that is up; empty when
     * there is none.
     */
    public static String localIpv4Address() throws SocketException {
        String found = "";
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            String name = networkInterface.getName().toLowerCase(Locale.US);
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    if (name.startsWith("wlan") || name.startsWith("eth")) {
                        return address.getHostAddress();
                    }
                    if (found.isEmpty()) {
                        found = address.getHostAddress();
                    }
                }
            }
        }
        return found;
    }

    @Override
    public Response serve(IHTTPSession session) {
        File file = new File(session.getUri());
        if (!file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        // "bytes=a-b", "bytes=a-" or "bytes=-n" (the last n bytes); only the first range is served.
        String range = session.getHeaders().get("range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            String from = spec.substring(0, dash);
            String to = spec.substring(dash + 1);
            if (from.isEmpty()) {
                start = Math.max(0, length - Long.parseLong(to));
            } else {
                start = Long.parseLong(from);
                if (!to.isEmpty()) {
                    end = Math.min(end, Long.parseLong(to));
                }
            }
            if (start > end) {
                Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
        }
        try {
            InputStream in = new FileInputStream(file);
            in.skip(start);
            Response response = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    getMimeTypeForFile(file.getName()), in, end - start + 1);
            response.addHeader("Accept-Ranges", "bytes");
            if (partial) {
                response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            return response;
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
    }
}
