/*
 * Callbacks that drive PlayerActivity's WebView sniffer for one playback request. Kind 0 (headers
 * before the item in the constructor) loads a rewritten host URL in the sniffer WebView. Kind 1
 * (with the boolean) passes the item to SnifferController.load. onResult and onFailure work the
 * same for both kinds: a found URL starts playback, and a failure text is loaded as the next page.
 * Every callback checks the request's session and the controller's started flag. onResult sets
 * started, so the first hit wins and later callbacks do nothing.
 */
package com.galveto.jian.view.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.ResultCallback;
import com.galveto.jian.utils.SnifferController;
import com.galveto.jian.utils.TextCallback;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.utils.BoxStoreHolder;

import java.util.HashMap;
import java.util.Map;

public final class SnifferCallbackImpl implements TextCallback, ResultCallback {

    public final int kind;

    public final PlayerActivity activity;

    public final int requestId;

    public final PlayerItem playerItem;

    public final Map headers;

    public SnifferCallbackImpl(PlayerActivity activity, int requestId, Map headers, PlayerItem item) {
        this.kind = 0; this.activity = activity;
        this.requestId = requestId; this.headers = headers; this.playerItem = item;
    }

    /**
     * The boolean is not stored; it only tells this constructor apart from the kind 0 one.
     */
    public SnifferCallbackImpl(PlayerActivity activity, int requestId, PlayerItem playerItem, boolean ignored, Map headers) {
        this.kind = 1; this.activity = activity;
        this.requestId = requestId; this.playerItem = playerItem; this.headers = headers;
    }

    @Override
    public void onStart() {
        switch (this.kind) {
            case 0: {
                PlayerActivity a = this.activity;
                SnifferController sc = PlayerActivity.callGetSnifferController(a);
                if (PlayerActivity.callIsCurrentPlaybackSession(a, this.requestId) && !sc.started) {
                    String url = VideoSourceHelper.rewriteToAgedmHost(playerItem.url);
                    PlayerActivity.getPlaybackMetrics(a).logElapsed("sniffer_age_parser_fallback", url);
                    // An empty rewritten URL loads nothing.
                    if (!sc.started && !TextUtils.isEmpty(url)) {
                        sc.webView.loadUrl(url, headers);
                    }
                }
                return;
            }
            default: {
                int id = this.requestId;
                PlayerActivity a = this.activity;
                if (PlayerActivity.callIsCurrentPlaybackSession(a, id)) {
                    PlayerActivity.getPlaybackMetrics(a).logStage("sniffer_direct_fallback");
                    SnifferController sc = PlayerActivity.callGetSnifferController(a);
                    // load is skipped if another callback already started playback.
                    if (!sc.started) {
                        sc.load(this.playerItem, headers);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResult(String url, HashMap headers) {
        PlayerActivity current = activity;
        SnifferController snifferController = PlayerActivity.callGetSnifferController(current);
        int id = requestId;
        if (!PlayerActivity.callIsCurrentPlaybackSession(current, id)) return;
        // A hit that comes after playback has already started for this request is dropped.
        if (snifferController.started) return;
        PlayerActivity.getPlaybackMetrics(current).logElapsed("sniffer_direct_hit", url);
        // The found URL and headers are cached under the item's page URL before playback begins.
        BoxStoreHolder.saveSnifferCache(playerItem.url, url, headers);
        // Setting started before the stop makes the PlayerHandler timeout and any other pending
        // sniffer callback return early.
        snifferController.started = true;
        snifferController.reset();
        // Removes the pending sniffer timeout, message 2.
        PlayerActivity.getHandler(current).removeMessages(2);
        snifferController.stop();
        PlayerActivity.getDataSource(current).setUri(Uri.parse(url));
        PlayerActivity.getDataSource(current).setExtra(headers);
        PlayerActivity.callStartPlayerForSession(id, current, PlayerActivity.getDataSource(current));
    }

    @Override
    public void onFailure(String text) {
        PlayerActivity current = activity;
        SnifferController snifferController = PlayerActivity.callGetSnifferController(current);
        if (!PlayerActivity.callIsCurrentPlaybackSession(current, requestId)) return;
        if (snifferController.started) return;
        PlayerActivity.getPlaybackMetrics(current).logElapsed("sniffer_age_parser_page", text);
        // The failure text is loaded as the next URL; an empty text loads nothing.
        if (snifferController.started || TextUtils.isEmpty(text)) return;
        snifferController.webView.loadUrl(text, headers);
    }
}
