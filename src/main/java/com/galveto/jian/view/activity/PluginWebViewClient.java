/*
 * Routes the WebView callbacks of a WebPluginActivity into that activity's static helpers. Each
 * navigation URL is first given to the sniffer, then run through an ordered chain of handlers, and
 * the first handler that claims it stops the load. Request interception can substitute a script
 * response or trigger a JSON probe. Page start resets the sniffer state and records the start URL
 * and host. Page finish shows either the web view or the error layout, depending on a load-error
 * flag that onReceivedError sets and onPageFinished clears, and then schedules delayed URL checks.
 */
package com.galveto.jian.view.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public final class PluginWebViewClient extends WebViewClient {
    /**
     * Owning activity. Every callback reads or writes its fields and passes it to its static
     * helpers.
     */
    public final WebPluginActivity activity;

    public PluginWebViewClient(WebPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
        // Only main-frame requests that have a URL go through the handler chain; subframe and
        // URL-less requests fall straight to the default behaviour.
        if (request != null && request.isForMainFrame() && request.getUrl() != null) {
            String u = request.getUrl().toString();
            // The URL goes to the sniffer before any handler runs, so navigations that a handler
            // later consumes are still recorded as candidates.
            WebPluginActivity.forwardCaptureSnifferCandidate(activity, u);
            // Short-circuit evaluation runs the handlers in this order, and the first one
            // returning true consumes the URL so the later ones never see it. Reordering changes
            // which handler wins for a URL that more than one of them would match.
            if (WebPluginActivity.runHandleDirectJianpianPlayback(activity, u)
                || WebPluginActivity.runHandleJianpianOfficialNavigation(activity, u)
                || WebPluginActivity.runHandleBlockedAppDownloadNavigation(activity, u)
                || WebPluginActivity.runHandleDownloadSchemeNavigation(activity, u)
                || WebPluginActivity.runHandleTorrentDownloadNavigation(activity, u)
                || com.galveto.jian.utils.UrlClassifier.isBlockedScheme(u)
                || com.galveto.jian.utils.UrlClassifier.tryOpenExternalApp(activity, u)
                || WebPluginActivity.runHandleCrossSiteNavigation(activity, u)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
        // Unlike the request overload, this string overload has no main-frame filter, so every URL
        // passes through the same sniffer call and handler chain.
        WebPluginActivity.forwardCaptureSnifferCandidate(activity, url);
        if (WebPluginActivity.runHandleDirectJianpianPlayback(activity, url)
            || WebPluginActivity.runHandleJianpianOfficialNavigation(activity, url)
            || WebPluginActivity.runHandleBlockedAppDownloadNavigation(activity, url)
            || WebPluginActivity.runHandleDownloadSchemeNavigation(activity, url)
            || WebPluginActivity.runHandleTorrentDownloadNavigation(activity, url)
            || com.galveto.jian.utils.UrlClassifier.isBlockedScheme(url)
            || com.galveto.jian.utils.UrlClassifier.tryOpenExternalApp(activity, url)
            || WebPluginActivity.runHandleCrossSiteNavigation(activity, url)) {
            return true;
        }
        // URLs containing either substring are not loaded in the page. A non-cancelable dialog
        // offers to open them in an external browser, and true is returned so the WebView itself
        // does nothing.
        if (url.contains("attach-download") || url.contains("attachment")) {
            // The dialog is posted to the UI thread and checks again that the activity is alive,
            // since it may be finishing by the time the post runs; any exception while building
            // the dialog is swallowed.
            WebPluginActivity.postOnUi(activity, () -> {
                try {
                    if (activity == null || activity.isFinishing()) return;
                    activity.helper.dialog("温馨提示", "当前文件需要使用浏览器或下载工具进行下载！\n\n" + url, "取消", "使用浏览器下载", (p, v) -> {
                        com.galveto.jian.utils.UrlClassifier.openExternalUrl(activity, url);
                        p.dismiss();
                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                } catch (Throwable ignored) {
                }
            });
            return true;
        }
        // Returns false, so the WebView loads the URL itself, only when UrlClassifier.isHttpUrl
        // accepts it. Any other URL that reaches this point returns true and is never loaded.
        return com.galveto.jian.utils.UrlClassifier.isHttpUrl(url) ? false : true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
        com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
        // A null request or null URL becomes an empty string with null headers, so the sniffer is
        // still called rather than the method throwing.
        String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
        Map<String, String> headers = request == null ? null : request.getRequestHeaders();
        WebPluginActivity.forwardCaptureSnifferCandidateHeaders(activity, url, headers);
        // A non-null script response replaces the network response outright and skips the JSON
        // probe below.
        WebResourceResponse scriptResponse = WebPluginActivity.runProxyAgePlayScript(activity, request);
        if (scriptResponse != null) {
            return scriptResponse;
        }
        // The probe's outcome is not used here; the response still comes from the default handler
        // whatever the probe does.
        if (WebPluginActivity.invokeShouldProbeSnifferJsonRequest(activity, request))
            WebPluginActivity.runProbeSnifferJsonRequest(activity, request);
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
        com.tencent.smtt.sdk.WebView view, String url) {
        WebPluginActivity.forwardCaptureSnifferCandidate(activity, url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onLoadResource(com.tencent.smtt.sdk.WebView view, String url) {
        WebPluginActivity.forwardCaptureSnifferCandidate(activity, url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Every SSL error cancels the request, with no branch that proceeds, so a page with a
        // certificate error never loads.
        handler.cancel();
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // When the cross-site handler claims the start, none of the per-page state below is reset.
        if (WebPluginActivity.runHandleCrossSiteNavigationStarted(activity, view, url)) return;
        WebPluginActivity.setCurrentTitle(activity, null);
        WebPluginActivity.delegateInitialLoadingState(activity, url);
        // startUrl and the current host come from the starting URL; onPageFinished overwrites the
        // host from the finished URL, which can differ after a redirect.
        activity.startUrl = url;
        WebPluginActivity.setCurrentWebHost(activity, WebPluginActivity.runNormalizeHost(activity, url));
        // Sniffer state is reset before the start URL is offered as a candidate, so that candidate
        // belongs to the new page's state.
        WebPluginActivity.runResetSnifferState(activity);
        WebPluginActivity.forwardCaptureSnifferCandidate(activity, url);
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
        // The delayed checks below read endUrl when they run, not this call's url, so they see
        // whichever page finished most recently.
        activity.endUrl = url;
        WebPluginActivity.setCurrentWebHost(activity, WebPluginActivity.runNormalizeHost(activity, url));
        activity.ivRefresh.setClickable(true);
        // The flag set by onReceivedError is consumed here: the web view is hidden, the error
        // layout is shown, and the flag is cleared so the next load starts without it.
        if (WebPluginActivity.isLoadError(activity)) {
            WebPluginActivity.runHideLoadingState(activity);
            WebPluginActivity.runStopLoadingProgress(activity);
            if (activity.webView != null) activity.webView.setVisibility(View.GONE);
            activity.llError.setVisibility(View.VISIBLE);
            WebPluginActivity.setLoadError(activity, false);
        } else {
            // Without an error both loading indicators stop in the same way, but the web view is
            // shown and the error layout hidden.
            WebPluginActivity.runHideLoadingState(activity);
            WebPluginActivity.runStopLoadingProgress(activity);
            if (activity.webView != null) activity.webView.setVisibility(View.VISIBLE);
            activity.llError.setVisibility(View.GONE);
        }
        WebPluginActivity.runImageLazyLoadRecovery(activity, "pageFinished");
        WebPluginActivity.runGuardCleanups(activity, "pageFinished");
        WebPluginActivity.runInjectSnifferResponseHook(activity);
        WebPluginActivity.runProbeSnifferPageState(activity);
        // The URL check runs three times: now with this url, then at 1200 ms and 2600 ms with
        // whatever endUrl holds at that moment. The 2600 ms run also probes the sniffer page state
        // again, so changes after the finish callback are seen.
        WebPluginActivity.runPostWebViewDelayed(activity, () -> WebPluginActivity.runCheckPageUrl(activity, activity.endUrl), 1200L);
        WebPluginActivity.runPostWebViewDelayed(activity, () -> {
            WebPluginActivity.runCheckPageUrl(activity, activity.endUrl);
            WebPluginActivity.runProbeSnifferPageState(activity);
        }, 2600L);
        WebPluginActivity.runCheckPageUrl(activity, url);
        WebPluginActivity.runAfterPageFinished(activity);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only raises the flag here; the switch to the error layout happens in onPageFinished,
        // which reads the flag and clears it.
        WebPluginActivity.setLoadError(activity, true);
        WebPluginActivity.runHideLoadingState(activity);
        WebPluginActivity.runStopLoadingProgress(activity);
    }
}
