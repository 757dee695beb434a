/*
 * Builds a lookup of finished downloads from ObjectBox. collectVodIds gathers video ids from the
 * player list. getDownloadedKeys queries Download rows with those ids and status 5 and stores each
 * under buildKey's "vodId|title" key. Callers test an episode with the same buildKey.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.Player;

import io.objectbox.Box;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class DownloadKeys {
    public static HashMap getDownloadedKeys(long keepVodId, List keepPlayers) {
        HashMap downloaded = new HashMap();
        Box boxFor = BoxStoreHolder.getBoxStore().boxFor(Download.class);
        // Runs one query per distinct id.
        for (Long lf : (HashSet<Long>) collectVodIds(keepVodId, keepPlayers)) {
            // Status 5 marks a finished download
            List<Download> find = boxFor.query().equal(Download_.vod_id, lf.longValue()).equal(Download_.downStatus, 5L).build().find();
            for (Download download : find) {
                if (download != null) {
                    // Rows with the same id and title collapse to one key.
                    downloaded.put(buildKey(download.vod_id, download.player_title), Boolean.TRUE);
                }
            }
        }
        return downloaded;
    }

    /**
     * Null players are skipped, and a non-positive vod_id falls back to keepVodId. An empty or
     * all-null list yields just keepVodId. keepPlayers itself must be non-null.
     */
    public static HashSet collectVodIds(long keepVodId, List keepPlayers) {
        HashSet vodIds = new HashSet();
        for (Object obj : keepPlayers) {
            Player player = (Player) obj;
            if (player != null) {
                long player_id = player.vod_id;
                if (player_id <= 0) {
                    player_id = keepVodId;
                }
                vodIds.add(Long.valueOf(player_id));
            }
        }
        if (vodIds.isEmpty()) {
            vodIds.add(Long.valueOf(keepVodId));
        }
        return vodIds;
    }

    public static String buildKey(long vodId, String title) {
        // A null or empty title gives the same key, e.g. buildKey(42, null) is "42|".
        return vodId + "|" + (TextUtils.isEmpty(title) ? "" : title);
    }
}
