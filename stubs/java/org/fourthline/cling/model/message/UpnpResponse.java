/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the status a
 * device answered a control request with.
 */
package org.fourthline.cling.model.message;

public class UpnpResponse {

    private final int statusCode;

    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return statusCode + " " + statusMessage;
    }
}
