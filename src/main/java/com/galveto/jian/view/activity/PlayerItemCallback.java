/*
 * Drives one sniffing attempt for a PlayerItem in the PlayerActivity's download web view and turns
 * its outcome into a download. onStart loads the item's page, onResult records the first hit, and
 * onFailure loads the URL it is given. Each of these first checks isEndSnifferDown, so nothing
 * runs after the attempt has ended. The two-argument constructor makes type 0 and the
 * three-argument one makes type 1; only onStart looks at type.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.ResultCallback;
import com.galveto.jian.utils.TextCallback;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.view.DownVideoWebView;

import java.util.HashMap;

public final class PlayerItemCallback implements TextCallback, ResultCallback {
    public final int type;
    public final PlayerActivity activity;
    public final PlayerItem item;

    public PlayerItemCallback(PlayerActivity playerActivity, PlayerItem playerItem) {
        this.type = 0;
        this.activity = playerActivity;
        this.item = playerItem;
    }

    @Override // com.galveto.jian.utils.ResultCallback
    public void onFailure(String str) {
        PlayerActivity playerActivity = this.activity;
        if (PlayerActivity.isEndSnifferDown(playerActivity)) {
            return;
        }
        PlayerActivity.runEnsureDownVideoWebView(playerActivity).loadUrl(str, this.item.headers);
    }

    @Override // com.galveto.jian.utils.TextCallback
    public void onStart() {
        switch (this.type) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                if (PlayerActivity.isEndSnifferDown(playerActivity)) {
                    return;
                }
                PlayerItem playerItem = this.item;
                String url = VideoSourceHelper.rewriteToAgedmHost(playerItem.url);
                // Type 0 loads the item URL as rewritten by VideoSourceHelper, without setting the
                // current item or arming a timeout.
                PlayerActivity.runEnsureDownVideoWebView(playerActivity).loadUrl(url, playerItem.headers);
                return;
            default:
                PlayerActivity sniffActivity = this.activity;
                if (PlayerActivity.isEndSnifferDown(sniffActivity)) {
                    return;
                }
                DownVideoWebView downVideoWebView = PlayerActivity.runEnsureDownVideoWebView(sniffActivity);
                PlayerItem sniffItem = this.item;
                downVideoWebView.setCurrentPlayerItem(sniffItem);
                // Type 1 arms handler message 3 with a delay of 30000 ms; onResult removes it, so
                // it only fires when no result arrives in time.
                PlayerActivity.getHandler(sniffActivity).sendEmptyMessageDelayed(3, 30000L);
                downVideoWebView.loadUrl(sniffItem.url, sniffItem.headers);
                return;
        }
    }

    @Override // com.galveto.jian.utils.ResultCallback
    public void onResult(String str, HashMap hashMap) {
        PlayerActivity playerActivity = this.activity;
        if (PlayerActivity.isEndSnifferDown(playerActivity)) {
            return;
        }
        // Setting the end flag first makes a second onResult, or a late onFailure, return at the
        // guard above.
        PlayerActivity.setEndSnifferDown(playerActivity);
        PlayerActivity.getHandler(playerActivity).removeMessages(3);
        // The cache is keyed by the item's original URL, not by the URL that was found.
        BoxStoreHolder.saveSnifferCache(this.item.url, str, hashMap);
        PlayerActivity.createDownloadFromSnifferHitOf(playerActivity, str, hashMap);
        PlayerActivity.runDownNextPlayer(playerActivity);
    }

    /**
     * The boolean is never read; it only selects this constructor and therefore type 1.
     */
    public PlayerItemCallback(PlayerActivity playerActivity, PlayerItem playerItem, boolean z) {
        this.type = 1;
        this.activity = playerActivity;
        this.item = playerItem;
    }
}
