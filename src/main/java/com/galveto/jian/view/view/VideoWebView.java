/*
 * A WebView that loads pages, inspects the resource requests handed to its static helpers for
 * video or media addresses, and keeps what it finds in sniffedResources together with the headers
 * needed to fetch each one. After each new entry it posts the whole map on the event bus as
 * "onSniffer". loadUrl clears the per-page sniff state and records the address. fetchInjectedPage
 * downloads the HTML itself, decodes it with the charset found in its meta tags, and injects two
 * asset scripts read during initWebView. Candidate API addresses are fetched one at a time on a
 * single background thread with a short-timeout client. resolveCharset and trackReferer share
 * referrerPolicy and lastPageUrl, and trackReferer fills refererMap, which fetchInjectedPage reads
 * to add Referer headers.
 */
package com.galveto.jian.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import api.NetworkManager;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.SwitchingWebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import bus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.telvavik.SnifferTask;
import app.telvavik.VideoChromeClient;
import app.telvavik.SnifferBridge;
import app.telvavik.UserAgentBridge2;
import app.telvavik.VideoDownloadListener;

public class VideoWebView extends WebView {
    public static final int DEFAULT_MODE;
    /**
     * The process-wide CookieManager, set in initWebView. It stays null in edit mode, which is why
     * addSniffedUrl checks it for null.
     */
    public CookieManager cookieManager;
    /**
     * The activity's android.R.id.content container, read through a cast, so the context must be a
     * BaseActivity.
     */
    public ViewGroup contentContainer;
    public VideoView videoView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent layout parameters (-1, -1 on both axes).
     */
    public FrameLayout.LayoutParams fullscreenParams;
    /**
     * While true, regaining window focus re-applies the immersive UI, and destroy leaves full
     * screen before tearing down.
     */
    public boolean immersiveMode;
    /**
     * The last absolute http/https address accepted by recordUrl. fetchInjectedPage throws while
     * this is null.
     */
    public Uri currentUri;
    public String snifferScript;
    public String injectScript;
    /**
     * When true, interceptPlayScript leaves the player script untouched.
     */
    public boolean webPlayer;
    /**
     * Built lazily by getSnifferProbeClient and then reused by probes and by player-script
     * fetches.
     */
    public OkHttpClient probeClient;
    public String pendingUrl;
    /**
     * Supplies extra request headers and the cookie flag to fetchInjectedPage, and decides whether
     * interceptPlayScript patches anything.
     */
    public PlayerItem currentPlayerItem;
    /**
     * The WebView's default user agent, captured at init and added to sniffed headers that lack
     * one.
     */
    public String userAgent;
    /**
     * Maps each sniffed media address to the headers used to replay it. The presence of a key is
     * how duplicates are rejected.
     */
    public final ConcurrentHashMap<String, HashMap<String, String>> sniffedResources = new ConcurrentHashMap();
    public final ConcurrentHashMap<String, WebResourceRequest> visitedUrls = new ConcurrentHashMap();
    /**
     * Addresses recorded for the current load. It is cleared on every loadUrl.
     */
    public final CopyOnWriteArrayList<String> urlHistory = new CopyOnWriteArrayList();
    /**
     * Maps a page address to the Referer recorded for it by trackReferer.
     */
    public final ConcurrentHashMap<String, String> refererMap = new ConcurrentHashMap();
    /**
     * Addresses already queued for probing during this load. Its size caps how many probes can
     * start.
     */
    public final Set<String> pendingSniffs = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * A single thread, so probes run one after another off the calling thread. destroy stops it.
     */
    public final ExecutorService sniffExecutor = Executors.newSingleThreadExecutor();
    /**
     * -1 means send the last page as Referer and 0 means suppress it. 1 is set for "default" on
     * https pages. The shown code only tests for 0.
     */
    public int referrerPolicy = -1;
    /**
     * The page address most recently parsed while referrerPolicy was not 0. trackReferer uses it
     * as the Referer.
     */
    public String lastPageUrl = null;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Both constructors run initWebView, which casts the context to BaseActivity and loads the
     * assets, so the view needs such an activity outside edit mode.
     */
    public VideoWebView(PlayerActivity activity) {
        super(activity);
        this.initWebView();
    }

    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWebView();
    }

    // Fetches a candidate URL and looks for a video link in its (small) body.
    public static void probeUrl(VideoWebView webView, String url, HashMap<String, String> headers) {
        // Runs on sniffExecutor when queued by sniffRequest. Any failure, including a timeout, is
        // swallowed, so a probe that fails just finds nothing.
        try {
            OkHttpClient client = webView.getSnifferProbeClient();
            Request.Builder builder = (new Request.Builder()).url(url).get();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }

            try (Response response = client.newCall(builder.build()).execute()) {
                // The body is read only if the declared length is at most 524288 bytes and a peek
                // one byte past that limit also returns at most 524288 bytes. An unknown length
                // reports -1 and passes the first test, so the peek is what stops large bodies.
                // Example: a 600 KB chunked body peeks 524289 bytes and is skipped.
                if (response.isSuccessful() && response.body() != null && response.body().contentLength() <= 524288L && response.peekBody(524289L).contentLength() <= 524288L) {
                    String videoUrl = UrlExtractor.findFirstVideoUrl(response.body().string());
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // The found address inherits the probed request's headers, which already
                        // have Range removed.
                        webView.addSniffedUrl(videoUrl, headers);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void destroy() {
        // Stopped first, with running probes interrupted, so no queued probe calls back into a
        // view being destroyed.
        this.sniffExecutor.shutdownNow();

        try {
            // Full screen is left before teardown so the activity's window is not left in
            // immersive state.
            if (this.immersiveMode) {
                this.immersiveMode = false;
                FullScreenUtils.exitFullScreen(this.getContext());
                FullScreenUtils.clearFullScreenFlag(this.getContext());
                Context context = this.getContext();

                try {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point point = new Point();
                    Point size = new Point();
                    display.getSize(point);
                    display.getRealSize(size);
                    // getSize leaves out the system bars while getRealSize does not. When they
                    // differ, the decor view gets flag 1024, the platform's
                    // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
                    if (size.x != point.x || size.y != point.y) {
                        Activity activity = FullScreenUtils.getActivity(context);
                        View decorView = activity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(1024);
                    }
                } catch (Exception ignored) {
                }
            }

            // The view is detached from its parent before WebView destruction.
            ViewParent parent = this.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }

            this.stopLoading();
            this.getSettings().setJavaScriptEnabled(false);
            this.clearHistory();
            this.clearView();
            this.removeAllViews();
            super.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void resetAndLoad(String url) {
        // Per-page sniff state is cleared so results from the previous page are not merged with
        // the new one.
        this.sniffedResources.clear();
        this.pendingSniffs.clear();
        this.urlHistory.clear();
        this.refererMap.clear();
        this.recordUrl(url);
        // The home index address posts an empty string and is not appended again. Every other
        // address is posted to listeners and added once more to the history in trimmed form.
        if (!url.equalsIgnoreCase("http://api.homepage.example/home/index.php")) {
            EventBus.getInstance().post(url, "onWebLoadUrl");
            this.urlHistory.add(url.trim());
        } else {
            EventBus.getInstance().post("", "onWebLoadUrl");
        }

    }

    /**
     * Ignores empty addresses, addresses UrlExtractor marks as blank or static, and addresses
     * already stored, so the first sighting's headers are kept. The caller's map is changed in
     * place and stored as is, so each call needs its own copy, which copyHeaders provides.
     */
    public final void addSniffedUrl(String url, HashMap<String, String> headers) {
        if (!TextUtils.isEmpty(url) && !UrlExtractor.isBlankOrStatic(url) && !this.sniffedResources.containsKey(url)) {
            if (!headers.containsKey("User-Agent") && !TextUtils.isEmpty(this.userAgent)) {
                headers.put("User-Agent", this.userAgent);
            }

            if (!headers.containsKey("Accept")) {
                // The default Accept lists HLS playlist types first, then video, then anything.
                headers.put("Accept", "application/vnd.apple.mpegurl,application/x-mpegURL,video/*,*/*");
            }

            // With no cookie manager, the empty string means no Cookie header is added.
            String cookie = this.cookieManager == null ? "" : this.cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                headers.put("Cookie", cookie);
            }

            this.sniffedResources.put(url, headers);
            // The live map itself is posted, not only the new entry.
            EventBus.getInstance().post(this.sniffedResources, "onSniffer");
        }

    }

    // Reads the page charset from meta tags; also updates the referrer policy from meta content values.
    public final String resolveCharset(String pageUrl, Document document) {
        // Meta tags are visited in document order and later ones overwrite earlier ones, so the
        // last charset declaration wins.
        ArrayList meta = document.select("meta");
        int size = meta.size();
        String charset = "UTF-8";
        int index = 0;

        while (index < size) {
            Object item = meta.get(index);
            index++;
            Node metaElement = (Element) item;
            String content = metaElement.attr("content");
            if (!TextUtils.isEmpty(metaElement.attr("charset"))) {
                charset = metaElement.attr("charset");
            }

            if (!TextUtils.isEmpty(content)) {
                if (content.contains("charset")) {
                    // The greedy pattern removes everything through the last "charset=". Example:
                    // "text/html; charset=gbk" becomes "gbk", which is returned as "GBK".
                    charset = content.replaceAll("(.*)charset=", "");
                } else {
                    // Other content values are compared exactly with referrer keywords. "origin"
                    // is treated the same as "never", and unknown values leave the policy
                    // unchanged.
                    switch (content) {
                        case "always":
                            this.referrerPolicy = -1;
                            break;
                        case "origin":
                        case "never":
                            this.referrerPolicy = 0;
                            break;
                        case "default":
                            if (pageUrl.startsWith("https://")) {
                                this.referrerPolicy = 1;
                                break;
                            }

                            this.referrerPolicy = -1;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // While the policy allows a Referer, this page becomes the Referer for the next HTML
        // request that trackReferer sees.
        if (this.referrerPolicy != 0) {
            this.lastPageUrl = pageUrl;
        }

        // Pages on this one host are always decoded as UTF-8, whatever their tags say.
        if (pageUrl.contains(".myzyzy.com/")) {
            charset = "UTF-8";
        }

        // Example: a tag value of "utf-8" is returned as "UTF-8".
        return charset.toUpperCase();
    }

    /**
     * Returns true only for requests whose Accept header mentions text/html, and records a Referer
     * for them when allowed. It returns false for a missing URL, the home index address, a request
     * without headers, or any other Accept value.
     */
    public static boolean trackReferer(VideoWebView webView, WebResourceRequest request) {
        ConcurrentHashMap<String, String> vrefererMap = webView.refererMap;
        if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && !request.getUrl().toString().equalsIgnoreCase("http://api.homepage.example/home/index.php")) {
            Map<String, String> headers = request.getRequestHeaders();
            if (headers == null || headers.size() <= 0) {
                return false;
            }

            // The header map is case-sensitive, so "Accept" is checked first and then "accept". An
            // "Accept" without text/html falls through to the lowercase check and usually returns
            // false there.
            if (headers.containsKey("Accept") && !TextUtils.isEmpty(headers.get("Accept")) && headers.get("Accept").toLowerCase().contains("text/html")) {
                if (webView.referrerPolicy != 0 && !TextUtils.isEmpty(webView.lastPageUrl) && (!request.getUrl().toString().startsWith("http://") || !webView.lastPageUrl.startsWith("https://"))) {
                    vrefererMap.put(request.getUrl().toString(), webView.lastPageUrl);
                }
            } else {
                if (!headers.containsKey("accept") || TextUtils.isEmpty(headers.get("accept"))) {
                    return false;
                }

                if (!headers.get("accept").toLowerCase().contains("text/html")) {
                    return false;
                }

                if (webView.referrerPolicy != 0 && !TextUtils.isEmpty(webView.lastPageUrl) && (!request.getUrl().toString().startsWith("http://") || !webView.lastPageUrl.startsWith("https://"))) {
                    vrefererMap.put(request.getUrl().toString(), webView.lastPageUrl);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public final void initWebView() {
        // Skipped in the layout editor preview, where the activity and assets are not available.
        if (!this.isInEditMode()) {
            this.fullscreenParams = new FrameLayout.LayoutParams(-1, -1);
            this.contentContainer = (ViewGroup) ((BaseActivity) this.getContext()).findViewById(android.R.id.content);
            this.videoView = new VideoView(this.getContext());
            this.videoView.setVideoWebView(this);
            InputStream in = null;

            try {
                in = this.getContext().getAssets().open("js/SnifferWeb_CrossFire.js");
                Throwable exception = null;

                try {
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }

                    // toString decodes with the platform default charset.
                    this.snifferScript = out.toString();
                } catch (Throwable error) {
                    exception = error;
                    throw error;
                } finally {
                    if (in != null) {
                        if (exception != null) {
                            try {
                                in.close();
                            } catch (Throwable closeError) {
                                exception.addSuppressed(closeError);
                            }
                        } else {
                            in.close();
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                in = this.getContext().getAssets().open("js/inject_code.js");
                Throwable injectRef = null;

                try {
                    byte[] injectBuffer = new byte[1024];
                    ByteArrayOutputStream injectOut = new ByteArrayOutputStream();

                    int injectRead;
                    while ((injectRead = in.read(injectBuffer)) > 0) {
                        injectOut.write(injectBuffer, 0, injectRead);
                    }

                    this.injectScript = injectOut.toString();
                } catch (Throwable error) {
                    injectRef = error;
                    throw error;
                } finally {
                    if (in != null) {
                        if (injectRef != null) {
                            try {
                                in.close();
                            } catch (Throwable closeError) {
                                injectRef.addSuppressed(closeError);
                            }
                        } else {
                            in.close();
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.cookieManager = CookieManager.getInstance();
            WebSettings webSettings = this.getSettings();
            if (webSettings != null) {
                // Captured before any setting changes, so it is the WebView's own default.
                this.userAgent = webSettings.getUserAgentString();
                // Autoplay is off by default. setSnifferFastMode turns it on together with image
                // blocking.
                webSettings.setMediaPlaybackRequiresUserGesture(true);
                setWebContentsDebuggingEnabled(false);
                webSettings.setDefaultTextEncodingName("UTF-8");
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so http media on https pages still loads
                // and can be sniffed.
                webSettings.setMixedContentMode(0);
                webSettings.setDisplayZoomControls(false);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setSupportMultipleWindows(false);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                webSettings.setGeolocationEnabled(true);
                webSettings.setDatabasePath(this.getContext().getDir("databases", 0).getPath());
                webSettings.setGeolocationDatabasePath(this.getContext().getDir("geolocation", 0).getPath());
                webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setBlockNetworkImage(false);
                // -1 is LOAD_DEFAULT cache behaviour.
                webSettings.setCacheMode(-1);
            }

            // Each bridge is removed before it is added so a repeated init does not leave a stale
            // object. Page script reaches them as window.webSettings and window.mSnifferWeb, and
            // the patched player script calls mSnifferWeb.
            this.removeJavascriptInterface("webSettings");
            this.addJavascriptInterface(new UserAgentBridge2(this), "webSettings");
            this.removeJavascriptInterface("mSnifferWeb");
            this.addJavascriptInterface(new SnifferBridge(this), "mSnifferWeb");
            this.setWebViewClient(new SwitchingWebViewClient(this, 2));
            this.setWebChromeClient(new VideoChromeClient(this));
            this.setDownloadListener(new VideoDownloadListener(this));
        }
    }

    public final void applyImmersiveMode() {
        Activity activity = FullScreenUtils.getActivity(this.getContext());
        // Runs only while the activity exists and is not finishing, and for a BaseActivity only
        // while Utils.isDestroy reports it alive.
        if (activity != null && !activity.isFinishing() && (!(activity instanceof BaseActivity) || !Utils.isDestroy((BaseActivity) activity))) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Re-applied a few times since the system may reset the UI flags after focus changes.
                SnifferTask uiNudge = new SnifferTask(this, 0);
                // The same runnable runs four times: now and after 120, 320 and 700 ms.
                decorView.post(uiNudge);
                decorView.postDelayed(uiNudge, 120L);
                decorView.postDelayed(uiNudge, 320L);
                decorView.postDelayed(uiNudge, 700L);
            }

        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only a gained focus triggers the immersive UI, and only in immersive mode.
        if (hasWindowFocus && this.immersiveMode) {
            this.applyImmersiveMode();
        }

    }

    public final void recordUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Only absolute http or https addresses with a host are kept. For example, about:blank
            // or a javascript: address leaves currentUri unchanged.
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost()) && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                this.currentUri = uri;
                String trim_url = uri.toString().trim();
                // The trimmed form is added only if it is not already present.
                if (!TextUtils.isEmpty(trim_url) && !this.urlHistory.contains(trim_url)) {
                    this.urlHistory.add(trim_url);
                }

            }
        }
    }

    // Copies the request headers, leaving out Range.
    public static HashMap<String, String> copyHeaders(WebResourceRequest resourceRequest) {
        // Returns a new mutable map on every call, empty when the request has no headers.
        HashMap<String, String> headers = new HashMap();
        if (resourceRequest.getRequestHeaders() != null && resourceRequest.getRequestHeaders().size() > 0) {
            Iterator iterator = resourceRequest.getRequestHeaders().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                // Only the exact keys "Range" and "range" are dropped, so a replay of the address
                // is not limited to the byte range the page asked for. A key spelled another way,
                // such as "RANGE", is kept.
                if (!TextUtils.equals((CharSequence) entry.getKey(), "Range") && !TextUtils.equals((CharSequence) entry.getKey(), "range")) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return headers;
    }

    public void setCurrentPlayerItem(PlayerItem playerItem) {
        this.currentPlayerItem = playerItem;
    }

    public void setWebPlayer(boolean webPlayer) {
        this.webPlayer = webPlayer;
    }

    public void setSnifferFastMode(boolean enable) {
        WebSettings webSettings = this.getSettings();
        if (webSettings != null) {
            // With enable true, media may autoplay without a gesture and images are neither
            // fetched nor loaded. With false, the init defaults come back.
            webSettings.setMediaPlaybackRequiresUserGesture(!enable);
            webSettings.setBlockNetworkImage(enable);
            webSettings.setLoadsImagesAutomatically(!enable);
        }
    }

    @Override
    public final void loadUrl(String url) {
        // The load is started first, then the sniff state for the new page is reset and the
        // address is recorded and posted.
        super.loadUrl(url);
        this.resetAndLoad(url);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        this.resetAndLoad(url);
    }

    private OkHttpClient getSnifferProbeClient() {
        if (this.probeClient == null) {
            // Connect and read each time out after 1200 ms and the whole call after 1800 ms, so a
            // stalled probe holds the single sniff thread for at most about 1.8 s.
            this.probeClient = NetworkManager.buildClient(this.getContext(), null, null, true, false).newBuilder().connectTimeout(1200L, TimeUnit.MILLISECONDS).readTimeout(1200L, TimeUnit.MILLISECONDS).callTimeout(1800L, TimeUnit.MILLISECONDS).build();
        }

        return this.probeClient;
    }

    public static void sniffRequest(final VideoWebView webView, WebResourceRequest request) {
        ConcurrentHashMap resources = webView.sniffedResources;
        String urlString = request.getUrl().toString();
        // Order of checks: drop blank or static addresses, then use a video address embedded in
        // the request URL itself, and only otherwise filter, probe and test the address directly.
        if (!UrlExtractor.isBlankOrStatic(urlString)) {
            String returnedUrl = UrlExtractor.findFirstVideoUrl(urlString);
            if (!TextUtils.isEmpty(returnedUrl)) {
                webView.addSniffedUrl(returnedUrl, copyHeaders(request));
            } else {
                String uriPath = request.getUrl().getPath();
                String uriHost = request.getUrl().getHost();
                if (!resources.containsKey(urlString) && !TextUtils.isEmpty(uriHost) && !TextUtils.isEmpty(uriPath)) {
                    String lowerHost = uriHost.toLowerCase();
                    String loweruriPath = uriPath.toLowerCase();
                    String lowerurlString = urlString.toLowerCase();
                    // Skip analytics hosts and static assets.
                    if (lowerHost.endsWith(".51.la") || lowerHost.endsWith(".umeng.com") || loweruriPath.endsWith(".html") || loweruriPath.endsWith(".gif") || loweruriPath.endsWith(".js") || loweruriPath.endsWith(".css") || lowerurlString.endsWith(".png") || lowerurlString.endsWith(".jpg") || lowerurlString.endsWith(".jpeg") || loweruriPath.endsWith(".ts") || loweruriPath.endsWith(".ico") || loweruriPath.endsWith(".woff") || loweruriPath.endsWith(".woff2") || loweruriPath.endsWith(".ttf") || lowerurlString.contains("qpic.cn") || lowerurlString.contains("vh4") || loweruriPath.endsWith(".tft")) {
                        return;
                    }

                    Set pendingSniffs = webView.pendingSniffs;
                    String snifflUrl = request.getUrl().toString();
                    // A new address is queued only while fewer than 16 are pending. The add call
                    // returns false for an address already queued, so each one is probed at most
                    // once per load. Example: with 16 pending, a new address is skipped.
                    if (UrlExtractor.isApiLikeUrl(snifflUrl) && !resources.containsKey(snifflUrl) && (pendingSniffs.size() < 16 || pendingSniffs.contains(snifflUrl)) && pendingSniffs.add(snifflUrl)) {
                        // Headers are copied on the calling thread, before the request is handed
                        // to the probe thread.
                        HashMap headers = copyHeaders(request);
                        webView.sniffExecutor.execute(() -> probeUrl(webView, snifflUrl, headers));
                    }

                    String lowerUrl = urlString.toLowerCase();
                    // This runs whether or not a probe was queued, so an address can be both
                    // probed and stored directly.
                    if (UrlExtractor.isVideoUrl(lowerUrl) || Utils.isMedia(lowerUrl)) {
                        webView.addSniffedUrl(request.getUrl().toString(), copyHeaders(request));
                    }
                }
            }
        }
    }

    // Loads the page itself and injects the sniffer scripts into it.
    public static WebResourceResponse fetchInjectedPage(VideoWebView webView, WebResourceRequest request) throws Exception {
        ConcurrentHashMap refererMap = webView.refererMap;
        // Throws unless recordUrl has accepted an address, so the caller must be ready for an
        // exception here.
        if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && webView.currentUri != null) {
            String trimUrl = request.getUrl().toString().trim();
            Context context = webView.getContext();
            OkHttpClient client = NetworkManager.buildClient(context, null, null, true, false);
            Request.Builder builder = (new Request.Builder()).url(trimUrl);
            // Case-insensitive keys let later puts replace earlier ones whatever their case. The
            // page's headers come first, then the player item's headers override them, then a
            // fixed requested-with value, and a Referer only if none is set yet.
            TreeMap innerMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            innerMap.putAll(request.getRequestHeaders());
            if (webView.currentPlayerItem != null && webView.currentPlayerItem.headers != null && !webView.currentPlayerItem.headers.isEmpty()) {
                innerMap.putAll(webView.currentPlayerItem.headers);
            }

            innerMap.put("x-requested-with", "com.quark.browser");
            // Uses the Referer that trackReferer stored for this exact trimmed address.
            if (!innerMap.containsKey("Referer") && refererMap != null && refererMap.containsKey(trimUrl) && !TextUtils.isEmpty((CharSequence) refererMap.get(trimUrl))) {
                innerMap.put("Referer", refererMap.get(trimUrl));
            }

            Set entries = innerMap.entrySet();
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }

            if (webView.currentPlayerItem != null && webView.currentPlayerItem.isCookieEnabled) {
                String cookie = webView.cookieManager.getCookie(trimUrl);
                if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader("Cookie", cookie);
                }
            }

            Request okRequest = builder.build();
            // A synchronous call, so the calling thread blocks until the page arrives or the
            // client times out.
            Response response = client.newCall(okRequest).execute();
            Throwable exception = null;

            WebResourceResponse retValue;
            try {
                ConcurrentHashMap responseHeader = new ConcurrentHashMap();

                int i;
                for (i = 0; i < response.headers().size(); ++i) {
                    responseHeader.put(response.headers().name(i), response.headers().value(i));
                }

                if (webView.currentPlayerItem != null && webView.currentPlayerItem.isCookieEnabled) {
                    List cookie = response.headers().values("Set-Cookie");
                    if (cookie.size() > 0) {
                        // The values are joined into one header through List.toString, for example
                        // "[a=1, b=2]". The raw values are also written to the cookie store on the
                        // UI thread, which requires the context to be an Activity.
                        responseHeader.put("Set-Cookie", cookie.toString());
                        // the page's cookies go to the cookie store, for the requests that follow
                        ((Activity) webView.getContext()).runOnUiThread(() -> {
                            for (Object setCookie : cookie) {
                                webView.cookieManager.setCookie(trimUrl, (String) setCookie);
                            }
                        });
                    }
                }

                // A non-2xx status or a missing body becomes an IOException for the caller.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("网页内容为空");
                }

                byte[] byteArray = response.body().bytes();
                // The bytes are first decoded as UTF-8 only to read the meta tags. If those name
                // another charset, the same bytes are decoded and parsed again. Example:
                // charset=gbk yields "GBK" and a second decode. An unsupported name throws.
                String charset = new String(byteArray, StandardCharsets.UTF_8);
                Document doc = Jsoup.parse(charset);
                if (doc == null) {
                    throw new Exception("null");
                }

                String charsetTag = webView.resolveCharset(trimUrl, doc);
                if (!StandardCharsets.UTF_8.name().equalsIgnoreCase(charsetTag)) {
                    charset = new String(byteArray, charsetTag);
                    doc = Jsoup.parse(charset);
                    charsetTag = webView.resolveCharset(trimUrl, doc);
                }

                String snifferScript;
                // When both closing tags exist, plain text replacement keeps the markup as served
                // and puts the sniffer script, then the inject script, before every "</head>".
                // Otherwise Jsoup's normalized document gets one script in head and one at the end
                // of body.
                if (charset.contains("</head>") && charset.contains("</body>")) {
                    charset = charset.replace("</head>", "<script type=\"text/javascript\">" + webView.snifferScript + "</script>\n</head>");
                    snifferScript = charset.replace("</head>", "<script type=\"text/javascript\">" + webView.injectScript + "</script>\n</head>");
                } else {
                    doc.head();
                    doc.body();
                    doc.head().append("<script type=\"text/javascript\">" + webView.snifferScript + "</script>");
                    doc.body().append("<script type=\"text/javascript\">" + webView.injectScript + "</script>");
                    snifferScript = doc.outerHtml();
                }

                String mime = "text/html";
                // The declared encoding and the byte conversion use the same name, so the WebView
                // decodes what was encoded. It falls back to UTF-8 when empty.
                String encoding = TextUtils.isEmpty(charsetTag) ? StandardCharsets.UTF_8.name() : charsetTag;
                charsetTag = TextUtils.isEmpty(charsetTag) ? StandardCharsets.UTF_8.name() : charsetTag;
                // The original status code and headers pass through, but the reason phrase is
                // always "OK".
                retValue = new WebResourceResponse(mime, encoding, response.code(), "OK", responseHeader, new ByteArrayInputStream(snifferScript.getBytes(charsetTag)));
            } catch (Throwable error) {
                exception = error;
                throw error;
            } finally {
                // The response is closed on both success and failure, with close errors attached
                // to the primary error.
                if (response != null) {
                    if (exception != null) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            exception.addSuppressed(closeError);
                        }
                    } else {
                        response.close();
                    }
                }

            }

            return retValue;
        } else {
            throw new Exception("null");
        }
    }

    // Patches the player script so that the video address is reported to the sniffer bridge.
    public static WebResourceResponse interceptPlayScript(VideoWebView webView, WebResourceRequest request) throws IOException {
        // Returns null, so the WebView fetches the resource itself, unless a play-page player item
        // is set, the web player is off, and the address contains "/play.min.js".
        if (webView.currentPlayerItem != null && !webView.webPlayer && VideoSourceHelper.isPlayPage(webView.currentPlayerItem) && request.getUrl() != null) {
            String url = request.getUrl().toString().trim();
            if (!url.toLowerCase().contains("/play.min.js")) {
                return null;
            } else {
                HashMap headers = copyHeaders(request);
                OkHttpClient client = webView.getSnifferProbeClient();
                Request.Builder builder = (new Request.Builder()).url(url).get();
                Iterator iterator = headers.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }

                Request okRequest = builder.build();
                Response response = client.newCall(okRequest).execute();
                Throwable exception = null;

                WebResourceResponse retValue;
                try {
                    // Null is returned from inside the try, so the finally block still closes the
                    // response.
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }

                    String responseBody = response.body().string();
                    // A body that already contains the marker is served unchanged. This is also
                    // the case when neither pattern matches.
                    if (!TextUtils.isEmpty(responseBody) && !responseBody.contains("__jwwAgePlayHook")) {
                        String debugJs;
                        // Inserted at the start of play: it logs page globals through debugLog,
                        // then reports II1il.url through addVideoSrc and returns early, so the
                        // original play body does not run.
                        if (responseBody.contains("function play(II1il){")) {
                            debugJs = "function play(II1il){try{if(window.mSnifferWeb&&window.mSnifferWeb.debugLog){window.mSnifferWeb.debugLog(JSON.stringify({Api:typeof Api==='undefined'?'':Api,Vurl:typeof Vurl==='undefined'?'':Vurl,Host:typeof Host==='undefined'?'':Host,Ref:typeof Ref==='undefined'?'':Ref,Time:typeof Time==='undefined'?'':Time,Version:typeof Version==='undefined'?'':Version,wasm:(typeof PlayerPath==='undefined'||!PlayerPath)?'':PlayerPath.wasm}));}}catch(e){}try{window.__jwwAgePlayHook=1;if(II1il&&II1il.url&&window.mSnifferWeb){window.mSnifferWeb.addVideoSrc(II1il.url);return;}}catch(e){}";
                            responseBody = responseBody.replace("function play(II1il){", debugJs);
                        } else if (responseBody.contains("play(info);")) {
                            // Inserted before the call: it reports info.url through addVideoSrc,
                            // and play(info) still runs afterwards.
                            debugJs = "try{window.__jwwAgePlayHook=1;if(info&&info.url&&window.mSnifferWeb){window.mSnifferWeb.addVideoSrc(info.url);}}catch(e){}";
                            responseBody = responseBody.replace("play(info);", debugJs + "play(info);");
                        }
                    }

                    // Served as UTF-8 JavaScript with the upstream status code and an empty header
                    // map.
                    String mime = "application/javascript";
                    String encoding = "UTF-8";
                    String reasonPhrase = "OK";
                    ConcurrentHashMap responseHeader = new ConcurrentHashMap();
                    ByteArrayInputStream data = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
                    retValue = new WebResourceResponse(mime, encoding, response.code(), reasonPhrase, responseHeader, data);
                } catch (Throwable error) {
                    exception = error;
                    throw error;
                } finally {
                    if (response != null) {
                        if (exception != null) {
                            try {
                                response.close();
                            } catch (Throwable closeError) {
                                exception.addSuppressed(closeError);
                            }
                        } else {
                            response.close();
                        }
                    }

                }

                return retValue;
            }
        } else {
            return null;
        }
    }

}
