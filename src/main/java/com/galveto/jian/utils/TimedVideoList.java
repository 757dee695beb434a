package com.galveto.jian.utils;

import com.galveto.jian.base.Videos;

import java.util.List;

/**
 * Pairs a list with its timestamp. The list is kept as given, not copied.
 */
public final class TimedVideoList {

    public final long timestamp;
    public final List<Videos> videos;

    public TimedVideoList(long timestamp, List<Videos> videos) {
        this.timestamp = timestamp;
        this.videos = videos;
    }
}
