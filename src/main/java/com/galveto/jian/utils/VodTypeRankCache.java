/*
 * Caches the VodType rank list in memory through an AtomicReference, with a copy kept under one
 * Hawk key as a VodTypeCacheRecord. getCachedVodTypes serves a copy from memory, or from storage
 * when memory is empty or expired, and only if the list is non-empty and at most an hour old.
 * saveCache replaces the memory entry at once and queues a DispatchRunnable with the new entry on
 * a single-thread executor. isCacheStale tells callers whether five minutes have passed since the
 * entry's timestamp.
 */
package com.galveto.jian.utils;

import com.orhanobut.hawk.Hawk;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.base.VodType;

import app.download.task.DispatchRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 视频分类排行数据的内存+本地存储缓存
 */
public abstract class VodTypeRankCache {
    private static final String CACHE_TYPE_RANK_KEY = "vod_type_rank_cache_v3";
    /**
     * 3,600,000 ms; an entry exactly one hour old is still valid because the test is less than or
     * equal.
     */
    private static final long CACHE_TIMEOUT = 60 * 60 * 1000; // 1小时过期
    /**
     * 300,000 ms; the stale test is strictly greater than, so an entry exactly five minutes old is
     * not stale.
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000; // 5分钟内不重复刷新
    public static final AtomicReference<TimedVideoList> cache = new AtomicReference<>();
    /**
     * One thread, so queued tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ArrayList<VodType> getCachedVodTypes() {
        TimedVideoList current = cache.get();
        // A stored entry that is also expired or empty gives null, and the memory entry is left as
        // it was.
        if (!isCacheValid(current)) {
            current = loadCacheFromStorage();
            if (!isCacheValid(current)) {
                return null;
            }

            cache.set(current);
        }

        List<VodType> vodTypes = current.videos;
        // A new list on each call, so callers can change it without touching the cache.
        return vodTypes == null ? null : new ArrayList<>(vodTypes);
    }

    public static boolean isCacheValid(TimedVideoList cacheData) {
        return cacheData != null
                && cacheData.videos != null
                && !cacheData.videos.isEmpty()
                && (System.currentTimeMillis() - cacheData.timestamp) <= CACHE_TIMEOUT;
    }

    public static void saveCache(List<VodType> vodTypes) {
        // A null or empty list is ignored, so it never replaces a usable cache.
        if (vodTypes == null || vodTypes.isEmpty()) {
            return;
        }

        // The list is copied, so later changes to the caller's list do not reach the cache.
        TimedVideoList newCache = new TimedVideoList(System.currentTimeMillis(), new ArrayList<>(vodTypes));
        cache.set(newCache);
        executor.execute(new DispatchRunnable(11, newCache));
    }

    public static TimedVideoList loadCacheFromStorage() {
        try {
            // A missing key yields the empty default, which counts as no cache.
            String jsonString = (String) Hawk.get(CACHE_TYPE_RANK_KEY, "");
            if (jsonString == null || jsonString.length() == 0) {
                return null;
            }

            VodTypeCacheRecord cacheRecord = JSON.parseObject(jsonString, VodTypeCacheRecord.class);
            if (cacheRecord == null || cacheRecord.json == null) {
                return null;
            }
            
            // A null or empty parsed list is not rejected here; isCacheValid rejects it later.
            List<VodType> vodTypes = JSON.parseArray(cacheRecord.json, VodType.class);
            return new TimedVideoList(cacheRecord.timestamp, vodTypes);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Loads from storage only when memory is empty, and adopts the stored entry even if it is
     * older than an hour or empty, unlike getCachedVodTypes. With a timestamp three minutes old it
     * returns false, six minutes old true, and it returns true when nothing is cached anywhere.
     */
    public static boolean isCacheStale() {
        TimedVideoList current = cache.get();
        if (current == null) {
            TimedVideoList stored = loadCacheFromStorage();
            if (stored != null) {
                cache.set(stored);
                current = stored;
            }
        }

        return current == null || (System.currentTimeMillis() - current.timestamp) > REFRESH_INTERVAL;
    }
}
