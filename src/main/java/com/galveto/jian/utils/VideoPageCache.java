/*
 * Caches video lists per key for 30 minutes in a static ConcurrentHashMap backed by Hawk on disk.
 * Every disk write runs on one background thread, so writes happen in submission order and off the
 * caller's thread. A disk record is normally an IdTitlePair whose id is the write time and whose
 * title holds the list as JSON, but a bare JSON array is also accepted on read. Reads return a new
 * ArrayList that shares its Videos objects with the cache.
 */
package com.galveto.jian.utils;

import com.orhanobut.hawk.Hawk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.base.Videos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class VideoPageCache {

    private static final String CACHE_KEY_PREFIX_DISK = "videos_page_cache_v2_";
    private static final long CACHE_EXPIRY_TIME = 30 * 60 * 1000;

    public static final ConcurrentHashMap<String, TimedListBatch> cache = new ConcurrentHashMap<>();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArrayList<Videos> getCachedVideos(String key) {
        if (key == null) return null;
        TimedListBatch videos = cache.get(key);

        // A missing, empty or expired memory entry falls back to disk; any parse failure lands in
        // the catch and the lookup returns null.
        if (!isCacheValid(videos)) {
            try {
                String v = (String) Hawk.get((CACHE_KEY_PREFIX_DISK).concat(key), "");
                if (v == null || v.length() == 0) {
                    videos = null;
                } else {
                    if (v.trim().startsWith("[")) {
                        List<Videos> parsedList = JSON.parseArray(v, Videos.class);
                        // A bare array has no stored time, so it is stamped with the current time
                        // and counts as fresh for the next 30 minutes.
                        videos = new TimedListBatch(System.currentTimeMillis(), parsedList);
                        final String k = key;
                        final TimedListBatch tv = videos;
                        // A bare JSON array is stored again in the timestamped format
                        executor.execute(() -> {
                            try {
                                IdTitlePair cached = new IdTitlePair();
                                cached.id = tv.timestamp;
                                cached.title = JSON.toJSONString(tv.items);
                                Hawk.put((CACHE_KEY_PREFIX_DISK).concat(k), JSON.toJSONString(cached));
                            } catch (Throwable ignored) {
                            }
                        });
                    } else {
                        IdTitlePair timedVideos = JSON.parseObject(v, IdTitlePair.class);
                        if (timedVideos == null || timedVideos.title == null) {
                            videos = null;
                        } else {
                            List<Videos> parsedList = JSON.parseArray(timedVideos.title, Videos.class);
                            // The wrapped format keeps its original write time, so a record
                            // written 31 minutes ago loads here but fails isCacheValid and returns
                            // null.
                            videos = new TimedListBatch(timedVideos.id, parsedList);
                        }
                    }
                }
            } catch (Throwable e) {
                videos = null;
            }
            if (isCacheValid(videos)) {
                cache.put(key, videos);
            } else {
                return null;
            }
        }

        return videos.items != null ? new ArrayList<>(videos.items) : null;
    }

    public static boolean isCacheValid(TimedListBatch timedVideos) {
        if (timedVideos == null || timedVideos.items == null || timedVideos.items.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Age up to exactly 1,800,000 ms passes; one millisecond more fails.
        return (now - timedVideos.timestamp) <= CACHE_EXPIRY_TIME;
    }

    public static void putCachedVideos(String key, List<Videos> videos) {
        if (key == null || videos == null || videos.isEmpty()) return;
        long time = System.currentTimeMillis();
        // The memory entry holds a fresh ArrayList, so later changes to the caller's list do not
        // reach the cache, though the Videos objects are shared.
        ArrayList<Videos> finalVideos = new ArrayList<>(videos);
        TimedListBatch timedVideos = new TimedListBatch(time, finalVideos);
        cache.put(key, timedVideos);

        final TimedListBatch videos_ = timedVideos;
        // The memory entry is visible at once, but the disk copy is written later. If the process
        // ends before this task runs, the disk keeps its previous record.
        executor.execute(() -> {
            try {
                IdTitlePair cached = new IdTitlePair();
                cached.id = time;
                cached.title = JSON.toJSONString(videos_.items);
                Hawk.put((CACHE_KEY_PREFIX_DISK).concat(key), JSON.toJSONString(cached));
            } catch (Throwable ignored) {
            }
        });
    }

}
