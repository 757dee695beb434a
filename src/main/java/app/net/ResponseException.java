/*
 * Checked exception carrying either an okhttp Response or a wrapped cause. The response field
 * stays null when a cause is wrapped.
 */
package app.net;

import okhttp3.Response;

public final class ResponseException extends Exception {
    public Response response;

    public ResponseException(Response response) {
        this.response = response;
    }

    public ResponseException(Throwable t) {
        super(t);
    }

}
