/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a DIDL-Lite
 * resource, the URI of a media item with its protocolInfo.
 */
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {

    private final ProtocolInfo protocolInfo;

    private final long size;

    private final String value;

    public Res(MimeType mimeType, long size, String value) {
        this.protocolInfo = new ProtocolInfo(mimeType);
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    /** Not known for a URI given this way. */
    public String getResolution() {
        return null;
    }

    /** Not known for a URI given this way. */
    public String getDuration() {
        return null;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + " (" + size + " bytes)";
    }
}
