/*
 * Chrome client for the X5 WebView in WebPluginActivity. It mirrors page progress and title into
 * the activity's loading state and swaps the page for a fullscreen container while the page shows
 * a custom view. It asks the user before granting geolocation and blocks new windows while ad
 * guard is on. Console messages with certain prefixes are passed to the activity as signals.
 */
package com.galveto.jian.view.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public final class WebVideoChromeClient extends WebChromeClient {

    public final WebPluginActivity activity;
    /**
     * Last callback received in onShowCustomView; the activity also gets it through
     * setWebCustomViewCallback.
     */
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public WebVideoChromeClient(WebPluginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns before everything, the super call included, while mPrWeb is null. Otherwise it
     * updates the loading state with the URL (null for a null view), then the bar: 45 gives 0.45
     * and stays visible, and 100 gives 1.0 and hides it.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        WebPluginActivity activity = this.activity;
        if (activity.mPrWeb == null) return;

        if (view != null) {
            WebPluginActivity.updateLoadingStateFor(newProgress, activity, view.getUrl());
        } else {
            WebPluginActivity.updateLoadingStateFor(newProgress, activity, null);
        }

        activity.mPrWeb.setPercent(newProgress / 100f);
        if (newProgress == 100) {
            activity.mPrWeb.setVisibility(View.GONE);
        } else {
            activity.mPrWeb.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
    }

    /**
     * The activity enters fullscreen first; then the page, sniffing bar and controls are hidden
     * and the supplied view is added to the now-visible container.
     */
    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        WebPluginActivity activity = this.activity;
        WebPluginActivity.forwardWebCustomFullscreen(activity);
        activity.webView.setVisibility(View.GONE);
        activity.llXiutan.setVisibility(View.GONE);
        activity.llControl.setVisibility(View.GONE);
        activity.flVideoContainer.setVisibility(View.VISIBLE);
        activity.flVideoContainer.addView(view);
        this.customViewCallback = customViewCallback;
        WebPluginActivity.setWebCustomVideoView(activity, view);
        WebPluginActivity.setWebCustomViewCallback(activity, customViewCallback);
        super.onShowCustomView(view, customViewCallback);
    }

    /**
     * removeAllViews detaches the custom view, and the activity's stored view and callback are set
     * to null.
     */
    @Override
    public final void onHideCustomView() {
        WebPluginActivity activity = this.activity;
        WebPluginActivity.runExitWebCustomFullscreen(activity);
        activity.llControl.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.flVideoContainer.setVisibility(View.GONE);
        activity.flVideoContainer.removeAllViews();
        WebPluginActivity.setWebCustomVideoView(activity, null);
        WebPluginActivity.setWebCustomViewCallback(activity, null);
        super.onHideCustomView();
    }

    /**
     * Each answer passes retain as false, so a choice is not kept for later requests; a finishing
     * or destroyed activity is denied without a dialog, and cancelling the dialog also denies.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        WebPluginActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }

    /**
     * A null view counts as progress 0 with no URL when the loading state is refreshed.
     */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebPluginActivity activity = this.activity;
        WebPluginActivity.setCurrentTitle(activity, title);
        WebPluginActivity.updateLoadingStateFor(view == null ? 0 : view.getProgress(), activity, view == null ? null : view.getUrl());
    }

    /**
     * With ad guard on, returning false tells the WebView that no window was created, and a toast
     * reports the block; otherwise the default handling decides.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        if (!WebPluginActivity.runIsWebAdGuardEnabled(activity)) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        Toast.makeText(activity, "已拦截站点弹出新页面", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Only the JWW_WEB_MEDIA_PLAYING and JWW_SNIFFER_JSON| prefixes trigger activity work, and the
     * whole message, prefix included, goes to the JSON handler. Every path returns the super
     * result.
     */
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null || consoleMessage.message() == null) {
            return super.onConsoleMessage(consoleMessage);
        }
        String message = consoleMessage.message();
        if (message.startsWith("JWW_IMG_GUARD")) {
            return super.onConsoleMessage(consoleMessage);
        }
        if (message.startsWith("JWW_WEB_MEDIA_PLAYING")) {
            WebPluginActivity.runMarkInlineWebMediaPlaying(activity);
            return super.onConsoleMessage(consoleMessage);
        }
        if (message.startsWith("JWW_SNIFFER_JSON|")) {
            WebPluginActivity.runHandleSnifferJsonConsole(activity, message);
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
