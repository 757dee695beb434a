/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: how the
 * video picture is sized in its container (see RelationAssist.setAspectRatio).
 */
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    /** 16:9 inside the container. */
    AspectRatio_16_9,
    /** 4:3 inside the container. */
    AspectRatio_4_3,
    /** The whole container, the picture stretched. */
    AspectRatio_MATCH_PARENT,
    /** Covers the container with the video's ratio kept; the overflow is cut off. */
    AspectRatio_FILL_PARENT,
    /** Fits inside the container with the video's ratio kept. */
    AspectRatio_FIT_PARENT,
    /** The video's own size, shrunk to fit when larger than the container. */
    AspectRatio_ORIGIN
}
