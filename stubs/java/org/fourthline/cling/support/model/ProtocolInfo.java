/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: how a resource is
 * fetched, protocol:network:contentFormat:additionalInfo (here http-get:*:TYPE:*).
 */
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class ProtocolInfo {

    private final MimeType contentFormatMimeType;

    public ProtocolInfo(MimeType contentFormatMimeType) {
        this.contentFormatMimeType = contentFormatMimeType;
    }

    public Protocol getProtocol() {
        return Protocol.HTTP_GET;
    }

    public String getNetwork() {
        return "*";
    }

    public MimeType getContentFormatMimeType() {
        return contentFormatMimeType;
    }

    public String getAdditionalInfo() {
        return "*";
    }
}
