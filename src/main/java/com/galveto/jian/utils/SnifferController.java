/*
 * Drives a VideoWebView to load a player item's page for sniffing, guarded by a handler timeout.
 * load clears earlier state with reset, switches the web view into sniffer fast mode, arms a
 * 20-second timeout message and loads the rewritten URL. stop switches those modes off and blanks
 * the page. The webLoaded flag ties the two together, so the page is only replaced with a black
 * body after a load.
 */
package com.galveto.jian.utils;

import android.os.Handler;
import android.view.View;

import app.download.task.DispatchRunnable;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.view.activity.PlayerActionRunnable;
import com.galveto.jian.view.view.VideoWebView;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SnifferController {

    public final Handler handler;
    public final int timeoutWhat;
    public final VideoWebView webView;
    public final View container;

    public final LinkedHashMap headers = new LinkedHashMap<>();
    public final DispatchRunnable timeoutTask = new DispatchRunnable(10, this);

    public PlayerItem playerItem;
    public EmptyHolder listener;
    public DataSource dataSource;
    public PlayerActionRunnable callback;
    public boolean timeoutPending;
    public boolean webLoaded;

    public boolean started;

    public SnifferController(Handler handler, VideoWebView webView, View container) {
        this.handler = handler;
        this.webView = webView;
        this.container = container;
        // Handler message code for the 20-second timeout that load arms.
        this.timeoutWhat = 2;
    }

    public void clearWebView() {
        webView.loadDataWithBaseURL(null, "<body bgcolor=\"black\"></body>", "text/html", "utf-8", null);
    }

    public void reset() {
        if (timeoutPending) {
            // timeoutTask is removed only when timeoutPending says it was posted, and the flag is
            // cleared along with it.
            handler.removeCallbacks(timeoutTask);
            timeoutPending = false;
        }
        headers.clear();
        dataSource = null;
        listener = null;
        playerItem = null;
        callback = null;
    }

    public void load(PlayerItem playerItem, Map<String, String> headers) {
        started = false;
        reset();
        this.webLoaded = true;

        boolean playPage = VideoSourceHelper.isPlayPage(playerItem);

        webView.setSnifferFastMode(true);
        webView.setWebPlayer(false);
        webView.setCurrentPlayerItem(playerItem);

        // Removing first keeps at most one timeout message pending across repeated loads, so the
        // 20000 ms counts from the latest call.
        handler.removeMessages(timeoutWhat);
        handler.sendEmptyMessageDelayed(timeoutWhat, 20000);

        // A null item or a play page still arms the timeout but loads no URL.
        if (playerItem != null && !playPage) {
            String url = VideoSourceHelper.rewriteToAgedmHost(playerItem.url);
            webView.loadUrl(url, headers);
        }
    }

    public void stop() {
        try {
            webView.setWebPlayer(false);
            webView.setCurrentPlayerItem(null);
            webView.setSnifferFastMode(false);
            webView.stopLoading();
            if (webLoaded) {
                clearWebView();
                webLoaded = false;
            }
        } catch (Exception ignored) {
        }
    }
}
