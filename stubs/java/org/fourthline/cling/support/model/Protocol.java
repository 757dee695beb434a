/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the transfer
 * protocol of a resource, as written in a protocolInfo.
 */
package org.fourthline.cling.support.model;

public enum Protocol {
    HTTP_GET("http-get");

    private final String text;

    Protocol(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
