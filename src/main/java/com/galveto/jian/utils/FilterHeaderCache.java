/*
 * Caches video lists per key for 30 minutes, first in a static ConcurrentHashMap and then on disk
 * through Hawk, so a lookup that misses memory can still be served after a restart. A disk record
 * is an IdNamePair whose id holds the write time and whose name holds the list as JSON. Reads
 * rebuild a TimedList2 from that record. Both reads and writes copy the list through a JSON round
 * trip, so callers never share Videos objects with the cache.
 */
package com.galveto.jian.utils;

import com.orhanobut.hawk.Hawk;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.base.Videos;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FilterHeaderCache {

    private static final String CACHE_KEY_PREFIX_DISK = "filter_header_cache_";
    private static final long CACHE_EXPIRY_TIME = 30 * 60 * 1000;

    public static final ConcurrentHashMap<String, TimedList2> cache = new ConcurrentHashMap<>();

    public static List<Videos> getCachedVideos(String t) {
        if (t == null) return null;
        TimedList2 videos = cache.get(t);

        // A missing, empty or expired memory entry falls back to disk; the stale map entry stays
        // until a valid load or put replaces it.
        if (!isCacheValid(videos)) {
            try {
                String json = (String) Hawk.get((CACHE_KEY_PREFIX_DISK).concat(t), "");
                if (json == null || json.length() == 0) {
                    videos = null;
                } else {
                    IdNamePair timedVideos = JSON.parseObject(json, IdNamePair.class);
                    if (timedVideos == null || timedVideos.name == null) {
                        videos = null;
                    } else {
                        List<Videos> parsedList = JSON.parseArray(timedVideos.name, Videos.class);
                        // The stored write time is kept, so expiry counts from the original put,
                        // not from this load.
                        videos = new TimedList2(timedVideos.id, parsedList);
                    }
                }
            } catch (Throwable e) {
                videos = null;
            }
            if (isCacheValid(videos)) {
                cache.put(t, videos);
            } else {
                return null;
            }
        }

        return JSON.parseArray(JSON.toJSONString(videos.items), Videos.class);
    }

    public static boolean isCacheValid(TimedList2 timedVideos) {
        if (timedVideos == null || timedVideos.items == null || timedVideos.items.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Age up to 1,800,000 ms passes: an entry written at time t is still valid at t plus 30
        // minutes and rejected one millisecond later.
        return (now - timedVideos.timestamp) <= CACHE_EXPIRY_TIME;
    }

    public static void putCachedVideos(String t, List<Videos> videos) {
        if (t == null || videos == null || videos.isEmpty()) return;
        long timestamp = System.currentTimeMillis();
        List<Videos> copy = JSON.parseArray(JSON.toJSONString(videos), Videos.class);
        TimedList2 timedVideos = new TimedList2(timestamp, copy);

        cache.put(t, timedVideos);

        try {
            IdNamePair cached = new IdNamePair();
            cached.id = timestamp;
            cached.name = JSON.toJSONString(copy);
            Hawk.put((CACHE_KEY_PREFIX_DISK).concat(t),
                    JSON.toJSONString(cached));
        } catch (Throwable ignored) {
        }
    }

}
