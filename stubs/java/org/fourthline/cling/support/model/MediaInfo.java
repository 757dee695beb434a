/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: what a renderer
 * says it has loaded (GetMediaInfo).
 */
package org.fourthline.cling.support.model;

public class MediaInfo {

    private final String currentURI;

    private final String currentURIMetaData;

    private final String mediaDuration;

    public MediaInfo(String currentURI, String currentURIMetaData, String mediaDuration) {
        this.currentURI = currentURI;
        this.currentURIMetaData = currentURIMetaData;
        this.mediaDuration = mediaDuration;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public String getCurrentURIMetaData() {
        return currentURIMetaData;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }
}
