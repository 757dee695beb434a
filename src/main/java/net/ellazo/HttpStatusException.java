package net.ellazo;

import java.io.IOException;

/**
 * A blocked or failing HTTP status (403, 404, 451, 502, 503, 504) after the last retry; retryable
 * on the mirrors.
 */
public final class HttpStatusException extends IOException {
    public HttpStatusException(String message) {
        super(message);
    }
}
