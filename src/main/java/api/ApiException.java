package api;

import java.io.IOException;

/**
 * An error reply of the API (ret other than 200, no data, undecryptable data) or a reply the
 * failover interceptor rejects. code is the server's ret, or 0 when only a message is given.
 */
public class ApiException extends IOException {
    public final int code;
    public final String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ApiException(String message) {
        this(0, message);
    }
}
