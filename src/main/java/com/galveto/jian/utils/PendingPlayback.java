/*
 * Holds at most one deferred play request, made of an item and a URL, until playPending runs it
 * through PlayerActivity.callDownPlayerItem. paused is checked at that moment.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerActivityListener;

// 保存一次待执行的播放请求；paused 为真时不再拉起播放。
public final class PendingPlayback {

    public final PlayerActivity activity;
    public final PlayerActivityListener listener;
    public PlayerItem pendingItem;
    public String pendingUrl;
    public boolean ready;
    public boolean paused;
    public boolean released;

    public PendingPlayback(PlayerActivity activity, PlayerActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * A case-insensitive substring check, so "A.M3U8?t=1" matches, and so does a URL where ".m3u8"
     * appears only in the query.
     */
    public static boolean isM3u8Url(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains(".m3u8");
    }

    /**
     * Both fields are cleared before the checks, so a request is used up once even when it is
     * skipped for being incomplete or paused. Playback goes to the listener's activity.
     */
    public final void playPending() {
        PlayerItem item = pendingItem;
        String url = pendingUrl;
        pendingItem = null;
        pendingUrl = null;
        if (item == null || TextUtils.isEmpty(url) || paused) {
            return;
        }
        PlayerActivity.callDownPlayerItem(listener.activity, item, url);
    }
}
