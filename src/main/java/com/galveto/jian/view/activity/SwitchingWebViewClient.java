/*
 * A WebViewClient shared by three hosts, with mode choosing the behaviour in each callback. Mode 0
 * routes links out of an AppMessageDetailActivity, mode 1 serves a DownVideoWebView, and mode 2
 * serves a VideoWebView. Any mode a callback does not list gets that callback's default branch.
 * For the two web views, only http and https navigation loads in the view itself, SSL errors
 * cancel the request, and GET subresource requests are recorded and passed to the view's sniffing
 * and page-injection helpers before the default loader. Mode 2 also saves browsing history and
 * posts EventBus events when a page finishes.
 */
package com.galveto.jian.view.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.motion.widget.a_2;

import bus.EventBus;

import com.galveto.jian.base.BrowsingHistory;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.UrlClassifier;
import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.view.DownVideoWebView;
import com.galveto.jian.view.view.VideoWebView;

import app.telvavik.SnifferTask;

import java.util.HashMap;

public final class SwitchingWebViewClient extends WebViewClient {

    // 0: AppMessageDetailActivity, 1: DownVideoWebView, 2: VideoWebView
    public final KeyEvent.Callback target;
    /**
     * Every callback switches on this value, so a mode that a callback does not list gets its
     * default branch.
     */
    public final int mode;

    /**
     * Any KeyEvent.Callback is accepted regardless of the parameter name, and each callback casts
     * target to the class its mode expects.
     */
    public SwitchingWebViewClient(KeyEvent.Callback mainActivity, int mode) {
        this.mode = mode;
        target = mainActivity;
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
        switch (mode) {

            default: {
                VideoWebView videoWebView = (VideoWebView) target;
                // Blocked schemes, and URLs that another app takes, are consumed without any load.
                if (UrlClassifier.isBlockedScheme(s)||
                        UrlClassifier.tryOpenExternalApp(videoWebView.getContext(), s))
                    return true;
                Uri uri = Uri.parse(s);
                // Anything that is not http or https is dropped. For example, a URL with no scheme
                // fails the TextUtils.isEmpty(uri.getScheme()) test and returns true without
                // loading.
                if (uri==null || TextUtils.isEmpty(uri.getScheme())||TextUtils.isEmpty(s)||
                        !("http".equalsIgnoreCase(uri.getScheme())||"https".equalsIgnoreCase(uri.getScheme())))
                    return true;
                // Unlike mode 1, the video view records the URL before loading it.
                videoWebView.recordUrl(s);
                videoWebView.loadUrl(s);
                return true;
            }
            case 0: {
                AppMessageDetailActivity.openLink((AppMessageDetailActivity)target, s);
                return true;
            }

            case 1: {
                DownVideoWebView downWebView = (DownVideoWebView)target;
                if (UrlClassifier.isBlockedScheme(s)||
                        UrlClassifier.tryOpenExternalApp(downWebView.getContext(), s))
                    return true;
                Uri uri = Uri.parse(s);
                if (uri==null || TextUtils.isEmpty(uri.getScheme())||TextUtils.isEmpty(s)||
                        !("http".equalsIgnoreCase(uri.getScheme())||"https".equalsIgnoreCase(uri.getScheme())))
                    return true;
                downWebView.loadUrl(s);
                return true;
            }

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        switch (mode) {
            default:
                return super.shouldOverrideUrlLoading(view, request);

            case 0: {
                // A null request or URL still returns true, so nothing loads.
                if (request != null && request.getUrl() != null) {
                    AppMessageDetailActivity.openLink((AppMessageDetailActivity) target, request.getUrl().toString());
                }
                return true;
            }

        }
    }

    @Override
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        switch (mode) {
            default:
                super.onPageStarted(webView, s, bitmap);
                break;
            case 2:
                super.onPageStarted(webView, s, bitmap);
                VideoWebView videoWebView = (VideoWebView)target;
                PlayerItem currentPlayerItem = videoWebView.currentPlayerItem;
                if (currentPlayerItem != null && !videoWebView.webPlayer)
                    VideoSourceHelper.isPreloadable(currentPlayerItem);
                videoWebView.recordUrl(s);
                break;
        }
    }


    @Override
    public void onPageFinished(final WebView webView, final String s) {
        switch (mode) {
            default:
                super.onPageFinished(webView, s);
                break;
            case 0: {
                AppMessageDetailActivity activity = (AppMessageDetailActivity) target;
                // Mode 0 skips the superclass call and posts a_2 to the web view 120 ms later. A
                // null web view means nothing is posted.
                if (webView != null) webView.postDelayed(new a_2(activity, webView, 26), 120L);
                break;
            }
            case 2:
                super.onPageFinished(webView, s);
                VideoWebView videoWebView = (VideoWebView)target;
                PlayerItem currentPlayerItem = videoWebView.currentPlayerItem;
                if (currentPlayerItem != null && !videoWebView.webPlayer)
                    VideoSourceHelper.isPreloadable(currentPlayerItem);
                // When a player item is set, a SnifferTask is queued on the view and runs after
                // this callback returns.
                if (videoWebView.currentPlayerItem != null)
                    videoWebView.post(new SnifferTask(videoWebView, 1));
                // Without a network connection, listeners get -1 through the onWebProgress event.
                if (!Utils.isNetworkConnected(videoWebView.getContext()))
                    EventBus.get().post(-1, "onWebProgress");
                Uri uri = Uri.parse(s);
                // History is kept only for http or https pages that have a host. For example,
                // about:blank has the scheme "about" and so skips both the history entry and the
                // onWebLoadUrl event.
                if (!TextUtils.isEmpty(s) && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost())) {
                    BrowsingHistory browsingHistory = new BrowsingHistory();
                    browsingHistory.scheme = uri.getScheme();
                    browsingHistory.host = uri.getHost();
                    browsingHistory.url = uri.toString();
                    // The title is copied only when the page reports a non-empty one; otherwise
                    // the entry keeps its default title.
                    if (videoWebView.copyBackForwardList() != null && webView != null && !TextUtils.isEmpty(webView.getTitle()))
                        browsingHistory.title = webView.getTitle();
                    browsingHistory.time = System.currentTimeMillis();
                    // One fixed home URL is neither stored in history nor reported; listeners get
                    // an empty string for it instead.
                    if (!s.equalsIgnoreCase("http://api.videoapp.example/home/index.php")) {
                        // The entry is stored in the ObjectBox box for BrowsingHistory through the
                        // app's shared BoxStore.
                        BoxStoreHolder.getBoxStore().boxFor(BrowsingHistory.class).put(browsingHistory);
                        EventBus.get().post(s, "onWebLoadUrl");
                    } else
                        EventBus.get().post("", "onWebLoadUrl");
                }
                break;
        }
    }

    @Override
    public void onLoadResource(final WebView webView, final String s) {
        switch (mode) {
            default:
                super.onLoadResource(webView, s);
                break;
            case 2:
                VideoWebView videoWebView = (VideoWebView)target;
                // Each loaded resource is scanned. Blank or static URLs are skipped, and the first
                // video URL found is added to the sniffed list with empty headers.
                if (!UrlExtractor.isBlankOrStatic(s)) {
                    String detectVideoUrl = UrlExtractor.findFirstVideoUrl(s);
                    if (!TextUtils.isEmpty(detectVideoUrl))
                        videoWebView.addSniffedUrl(detectVideoUrl, new HashMap<>());
                }
                super.onLoadResource(webView, s);
                break;
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError webResourceError) {
        switch (mode) {
            default:
                super.onReceivedError(webView, request, webResourceError);
                break;
            case 2:
                super.onReceivedError(webView, request, webResourceError);
                VideoWebView videoWebView = (VideoWebView)target;
                // Load errors are forwarded as playerFail only in web-player mode. The payload is
                // the error description, or an empty string when there is none.
                if (videoWebView.webPlayer) {
                    EventBus.get().post(TextUtils.isEmpty(webResourceError.getDescription()) ? "" : webResourceError.getDescription(), "playerFail");
                    break;
                }
                break;
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            default:
                super.onReceivedSslError(view, handler, error);
                break;
            case 1:
            case 2:
                handler.cancel();
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (mode) {
            default:
                return super.shouldInterceptRequest(view, request);

            case 1:
                DownVideoWebView webView = (DownVideoWebView) target;
                if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().getScheme()))
                    return super.shouldInterceptRequest(view, request);
                if (TextUtils.isEmpty(request.getMethod())||
                        !request.getMethod().equalsIgnoreCase("GET")||
                        !("http".equalsIgnoreCase(request.getUrl().getScheme())||
                                "https".equalsIgnoreCase(request.getUrl().getScheme())))
                    return super.shouldInterceptRequest(view, request);
                // A response from injectPlayHook is returned as is. If it returns null or throws,
                // processing continues.
                try {
                    WebResourceResponse resourceResponse =
                            DownVideoWebView.injectPlayHook(webView, request);
                    if (resourceResponse!=null) return resourceResponse;
                } catch (Exception ignored) {}

                // Each qualifying request is stored under its trimmed URL before sniffing.
                webView.cookieCache.put(request.getUrl().toString().trim(), request);

                // Requests with an empty path, such as a bare host, are not sniffed.
                if (!TextUtils.isEmpty(request.getUrl().getPath())) {
                    try {
                        DownVideoWebView.sniffMediaRequest(webView, request);
                    } catch (Exception e) { e.printStackTrace(); }
                }

                // Known video URLs, and requests for which recordReferer returns true, are
                // refetched through fetchInjectedPage. An exception falls through to the default
                // loader.
                try {
                    if (webView.videoUrls.contains(request.getUrl().toString().trim()) ||
                            DownVideoWebView.recordReferer(webView, request))
                        return DownVideoWebView.fetchInjectedPage(webView, request);
                } catch (Exception e) { e.printStackTrace(); }

                return super.shouldInterceptRequest(view, request);

            case 2:
                VideoWebView videoWebView = (VideoWebView)target;
                final PlayerItem currentPlayerItem;
                if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().getScheme()))
                    return super.shouldInterceptRequest(view, request);
                if (TextUtils.isEmpty(request.getMethod()) ||
                        ! request.getMethod().equalsIgnoreCase("GET") ||
                        ! ("http".equalsIgnoreCase(request.getUrl().getScheme()) || "https".equalsIgnoreCase(request.getUrl().getScheme())))
                    return super.shouldInterceptRequest(view, request);
                // Mode 2 records the request under its trimmed URL and then, unlike mode 1, sniffs
                // before trying the play-script interception.
                videoWebView.visitedUrls.put(request.getUrl().toString().trim(), request);
                String pageUrl = request.getUrl().toString();
                currentPlayerItem = videoWebView.currentPlayerItem;
                if (currentPlayerItem != null && ! videoWebView.webPlayer && VideoSourceHelper.isPreloadable(currentPlayerItem) && ! TextUtils.isEmpty(pageUrl)) {
                    String pageUrlLower = pageUrl.toLowerCase();
                    if (pageUrlLower.contains("agedm") || pageUrlLower.contains("agemys") || pageUrlLower.contains("play.min.js") || pageUrlLower.contains("main.wasm") || pageUrlLower.contains("api.php")) {
                    } else if (pageUrlLower.contains("player")) {

                    }
                }
                if (!TextUtils.isEmpty(request.getUrl().getPath())) {
                    try {
                        VideoWebView.sniffRequest(videoWebView, request);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                try {
                    WebResourceResponse response = VideoWebView.interceptPlayScript(videoWebView, request);
                    if (response != null) return response;
                }
                catch (Exception ex2){}
                try {
                    // The injected-page refetch is considered only when no player item is set or
                    // the view is in web-player mode.
                    boolean shouldScan = videoWebView.currentPlayerItem != null && ! videoWebView.webPlayer;
                    if (!shouldScan) {
                        if (videoWebView.urlHistory.contains(request.getUrl().toString().trim()) ||
                                VideoWebView.trackReferer(videoWebView, request)) {
                            return VideoWebView.fetchInjectedPage(videoWebView, request);
                        }
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
                return super.shouldInterceptRequest(view, request);
        }
    }
}
