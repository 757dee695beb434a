/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the states of a
 * renderer's AVTransport.
 */
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED,
    PLAYING,
    PAUSED_PLAYBACK,
    NO_MEDIA_PRESENT
}
