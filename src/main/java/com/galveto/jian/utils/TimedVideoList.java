package com.galveto.jian.utils;

import java.util.List;

/**
 * Pairs a list (videos or video types) with its timestamp. The list is kept as given, not copied.
 */
public final class TimedVideoList {

    public final long timestamp;
    public final List videos;

    public TimedVideoList(long timestamp, List videos) {
        this.timestamp = timestamp;
        this.videos = videos;
    }
}
