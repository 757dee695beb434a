/*
 * Refreshes the poster and remarks of play records from the server, with a throttle so that each
 * id list has at most one request in flight and at most one every five minutes. fetchRecordPosters
 * turns the records' distinct positive vod ids into a comma list, and "play:" plus that list is
 * the throttle key. tryStartRequest and finishRequest share the LOCK-guarded inFlightKeys set and
 * lastRequestTimes map. subscribePosters sends the list to the api and hands the results to a
 * SyncObserver, which writes changed fields back and then runs onSynced.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import api.NetworkManager;

import com.galveto.jian.base.Video;
import com.galveto.jian.db.info.PlayRecordInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 负责为播放记录/收藏记录补齐最新封面与备注信息的加载器。
 * 负责单次请求的去重、缓存与刷新节流。
 */
public abstract class RecordPosterLoader {
    /**
     * Caps how many ids go into one request; records whose ids come after the hundredth are not
     * refreshed by that call.
     */
    private static final int BATCH_LIMIT = 100;
    /**
     * 300,000 ms between two requests for the same key.
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000L;
    public static final HashMap<String, Long> lastRequestTimes = new HashMap<>();
    public static final HashSet<String> inFlightKeys = new HashSet<>();
    /**
     * Once more than 64 keys are tracked, finishRequest clears the whole map, which lifts the
     * throttle for every earlier key.
     */
    private static final int MAX_TRACKED = 64;
    public static final Object LOCK = new Object();

    public static void fetchRecordPosters(List<PlayRecordInfo> records,
                                          Runnable checkUpdate) {
        // Insertion order is kept and duplicates are dropped, so ids 5, 3, 5 give "5,3", and the
        // same records in the same order always give the same key.
        LinkedHashSet<Long> uniqueIds = new LinkedHashSet<>();
        for (PlayRecordInfo record : records) {
            if (record != null && record.record_vod_id > 0) {
                uniqueIds.add(record.record_vod_id);
            }
        }

        String landCodes = joinIds(uniqueIds);
        // With no positive id there is no request, and checkUpdate is not run.
        if (TextUtils.isEmpty(landCodes)) {
            return;
        }

        String cacheKey = "play:" + landCodes;
        // Silently skipped while the same list is in flight or was finished less than five minutes
        // ago.
        if (!tryStartRequest(cacheKey)) {
            return;
        }

        // SyncObserver reads the a field of this object to pick its branch, and value 12 is the
        // play-record branch; records and checkUpdate travel with it.
        androidx.media3.exoplayer.analytics.a_2 captureRecord = new androidx.media3.exoplayer.analytics.a_2(records, checkUpdate, 12);
        TaskRunnable onSynced = new TaskRunnable(cacheKey, 0);
        subscribePosters(landCodes, captureRecord, onSynced);
    }

    public static void subscribePosters(String landCodes, androidx.media3.exoplayer.analytics.a_2 captureRecord, Runnable onSynced) {
        Observable<List<Video>> observable = NetworkManager.INSTANCE.getApi().recordPosters("Jww.Vod.RecordPosters", landCodes);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new SyncObserver(captureRecord, onSynced));
    }

    /**
     * Skips null and non-positive ids and puts a comma before every id but the first; for {7, 0,
     * 9} the result is "7,9", and an empty set gives "".
     */
    public static String joinIds(LinkedHashSet<Long> ids) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Long id : ids) {
            if (id == null || id <= 0) {
                continue;
            }
            if (count++ > 0) {
                builder.append(',');
            }
            builder.append(id);
            // Stops right after the hundredth id has been appended.
            if (count >= BATCH_LIMIT) {
                break;
            }
        }
        return builder.toString();
    }

    /**
     * On success the key stays in inFlightKeys until finishRequest is called with the same key,
     * and until then every further call for it returns false.
     */
    public static boolean tryStartRequest(String key) {
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            if (inFlightKeys.contains(key)) {
                return false;
            }
            Long lastTime = lastRequestTimes.get(key);
            // With the last finish at time t, a call at t plus four minutes is refused and one at
            // t plus five minutes is allowed, since the test is strictly less than.
            if (lastTime != null && now - lastTime < REFRESH_INTERVAL) {
                return false;
            }
            inFlightKeys.add(key);
            return true;
        }
    }

    /**
     * Stamps the finish time, so the five-minute window is counted from when a request ended, not
     * when it started.
     */
    public static void finishRequest(String key) {
        synchronized (LOCK) {
            inFlightKeys.remove(key);
            if (lastRequestTimes.size() > MAX_TRACKED) {
                lastRequestTimes.clear();
            }
            lastRequestTimes.put(key, System.currentTimeMillis());
        }
    }

    /**
     * A null or empty new value never counts as a change, so a blank server field never replaces a
     * stored one; a null current value with a non-empty new value does count.
     */
    public static boolean isDifferentValue(String currentValue, String newValue) {
        if (TextUtils.isEmpty(newValue)) {
            return false;
        }
        return !TextUtils.equals(currentValue, newValue);
    }
}
