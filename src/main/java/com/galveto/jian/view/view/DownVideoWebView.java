/*
 * Loads a page in a WebView and collects the media URLs its requests point to, publishing them
 * through the event bus. Loading a URL through loadUrl resets the per-page state and records that
 * URL. The static helpers each take the view and a WebResourceRequest. recordReferer notes the
 * referer for HTML requests; injectPlayHook and fetchInjectedPage refetch a script or a page with
 * OkHttp and return a rewritten response; sniffMediaRequest filters URLs and hands candidates to
 * addSniffedUrl, which stores their headers and cookie in sniffedHeaders and posts the whole map
 * under onSnifferDown. The shared collections are concurrent because addSniffedUrl explicitly
 * supports being called off the main thread.
 */
package com.galveto.jian.view.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.media3.common.util.f_2;
import androidx.media3.exoplayer.source.preload.b;

import api.NetworkManager;

import app.telvavik.SnifferJsBridge;
import app.telvavik.UserAgentBridge;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.SwitchingWebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownVideoWebView extends WebView {

    public static final int ZERO_VALUE = 0;

    /**
     * Script bodies read from assets in initWebView; fetchInjectedPage splices both into fetched
     * HTML with snifferScript placed first, and each stays null if its asset cannot be read.
     */
    public String snifferScript;
    public String injectScript;
    public String userAgent;
    /**
     * Set by setPageUrl; fetchInjectedPage throws while it is still null.
     */
    public Uri pageUri;
    /**
     * Supplies extra request headers and the cookie flag for refetches, and
     * VideoSourceHelper.isPlayPage on it decides whether injectPlayHook acts at all.
     */
    public PlayerItem playerItem;

    // 设置当前的 PlayerItem
    public void setCurrentPlayerItem(PlayerItem item) {
        this.playerItem = item;
    }




    /*referer模式（由页面 meta 的 content 决定）
     * -1：always，或非 https 页面上的 default
     * 0：never / origin，不记录 referer
     * 1：https 页面上的 default
     **/
    public int refererMode = ZERO_VALUE - 1;
    /**
     * Set by resolveCharset to the last resolved page URL unless refererMode is 0; recordReferer
     * copies it onto later HTML requests.
     */
    public String pageReferer = null;

    /**
     * Maps each sniffed media URL to the request headers captured for it, without Range and with
     * Cookie when one is found; containsKey on this map is the duplicate check in both sniffing
     * methods.
     */
    public final ConcurrentHashMap sniffedHeaders = new ConcurrentHashMap<>();
    public final ConcurrentHashMap cookieCache = new ConcurrentHashMap<>();
    public final CopyOnWriteArrayList videoUrls = new CopyOnWriteArrayList<>();
    /**
     * HTML request URL to the referer recorded for it by recordReferer; fetchInjectedPage reads it
     * when the request carries no Referer header.
     */
    public final ConcurrentHashMap refererByUrl = new ConcurrentHashMap<>();
    public final Set seenUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Single worker thread; destroy calls shutdownNow on it, which interrupts any running task.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * addSniffedUrl posts to this handler to get work onto the main looper when it is called from
     * another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public CookieManager cookieManager;

    public DownVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public DownVideoWebView(PlayerActivity parent) {
        super(parent);
        initWebView();
    }

    @Override
    public final void destroy() {
        // The executor is shut down before the try block, so it is stopped even when the view
        // teardown below throws.
        executor.shutdownNow();
        try {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(DownVideoWebView.this);
            }

            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            clearView();
            removeAllViews();
            super.destroy();
        } catch (Exception ex) {
            // Teardown failures are only printed, so destroy never throws to its caller.
            ex.printStackTrace();
        }
    }

    public final void initWebView() {
        // In the layout editor only the plain WebView is created; no assets, cookies, settings or
        // bridges are touched.
        if (this.isInEditMode()) return;


        //注入的js代码

        try {
            // The whole asset is read in 1 KB chunks until read returns a non-positive count, and
            // toString decodes the bytes with the platform default charset.
            InputStream jsInput = getContext().getAssets().open("js/SnifferWeb_CrossFire.js");
            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((length = jsInput.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            snifferScript = byteArrayOutputStream.toString();
            //mSnifferWeb 是 SnifferJsBridge.java 里面的
        } catch (IOException e) {
            // A failed read only logs, leaving snifferScript null while initialisation carries on.
            e.printStackTrace();
        }

        try {
            InputStream jsInput = getContext().getAssets().open("js/inject_code.js");

            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((length = jsInput.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            injectScript = byteArrayOutputStream.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // CookieManager is a process-wide singleton, so the cookies read from it are the ones
        // every WebView in the app shares.
        cookieManager = CookieManager.getInstance();

        //注入的js代码完成

        final WebSettings settings = getSettings();
        if (settings != null) {
            // Captured before any setting changes, so it holds the platform's default user agent
            // string.
            userAgent = settings.getUserAgentString();

            settings.setMediaPlaybackRequiresUserGesture(true);  //需要用户手势才能播放。

            setWebContentsDebuggingEnabled(false);
            settings.setDefaultTextEncodingName("UTF-8");//设置字符集

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Unlike ADWeb's compatibility mode, this lets an https page load any http resource.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);  //是否可以缩放
            settings.setBuiltInZoomControls(true);  //启用内置缩放
            settings.setUseWideViewPort(true);  //支持 viewport 元标签

            settings.setSupportMultipleWindows(false);  //是否支持多窗口。

            settings.setLoadWithOverviewMode(true);  //页面缩放至适合WebView的大小


            // 开启DOM storgen API功能
            settings.setDatabaseEnabled(true);  //开启 database storage API 功能
            settings.setDomStorageEnabled(true);  //开启 DOM storgen API功能
            settings.setJavaScriptEnabled(true);   //启用 JavaScript

            settings.setJavaScriptCanOpenWindowsAutomatically(false); //禁止 JS 自动打开窗口
            settings.setGeolocationEnabled(true);   //开启地理定位
            settings.setDatabasePath(getContext().getDir("databases", 0)
                    .getPath());
            settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);   //支持插件
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setLoadsImagesAutomatically(true);

            settings.setBlockNetworkImage(false);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Removing before adding means a repeated initWebView call leaves only the newest objects
        // under these names; pages see UserAgentBridge as window.webSettings and SnifferJsBridge
        // as window.mSnifferWeb, the object the play hook calls.
        removeJavascriptInterface("webSettings");
        addJavascriptInterface(new UserAgentBridge(this), "webSettings");
        removeJavascriptInterface("mSnifferWeb");
        addJavascriptInterface(new SnifferJsBridge(this), "mSnifferWeb");

        setWebViewClient(new SwitchingWebViewClient(this, 1));

    }

    @Override
    public final void loadUrl(String url) {
        // Both overloads reset the sniffing state after handing the URL to the platform;
        // navigation that does not go through loadUrl does not reset it.
        super.loadUrl(url);
        setPageUrl(url);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        setPageUrl(url);
    }

    /* 重置嗅探状态并记录当前页面地址 */
    public final void setPageUrl(String url) {
        // Clearing all four collections drops results left over from the previous page.
        sniffedHeaders.clear();
        seenUrls.clear();
        videoUrls.clear();
        refererByUrl.clear();

        pageUri = Uri.parse(url);
        // The fixed portal address is not kept as a candidate; any other URL is stored trimmed in
        // videoUrls.
        if (!url.equalsIgnoreCase("http://api.portal.example/home/index.php")) {
            videoUrls.add(url.trim());
        }
    }

    /*
     * 记录 HTML 请求的 Referer，返回是否为 HTML 请求
     *
     * */
    public static boolean recordReferer(DownVideoWebView adVideoPlayerView, WebResourceRequest request) {
        // Returns true for any request whose Accept header, under the exact key Accept or accept,
        // mentions text/html; a blank URL or the fixed portal address returns false before the
        // headers are read.
        final ConcurrentHashMap refererByUrl = adVideoPlayerView.refererByUrl;

        if (request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())
                || request.getUrl().toString().equalsIgnoreCase("http://api.portal.example/home/index.php")) {
            return false;
        }

        Map<String, String> headers = request.getRequestHeaders();
        if (headers != null && headers.size() > 0) {
            // The two branches differ only in the case of the header key, because the header map
            // is looked up by exact key here.
            if (headers.containsKey("Accept") && !TextUtils.isEmpty(headers.get("Accept")) && headers.get("Accept").toLowerCase().contains("text/html")) {
                if (adVideoPlayerView.refererMode != ZERO_VALUE && !TextUtils.isEmpty(adVideoPlayerView.pageReferer)) {
                    if (!request.getUrl().toString().startsWith("http://") || !adVideoPlayerView.pageReferer.startsWith("https://")) {
                        refererByUrl.put(request.getUrl().toString(), adVideoPlayerView.pageReferer);
                    }
                }

                return true;
            } else if (headers.containsKey("accept") && !TextUtils.isEmpty(headers.get("accept")) && headers.get("accept").toLowerCase().contains("text/html")) {
                if (adVideoPlayerView.refererMode != ZERO_VALUE && !TextUtils.isEmpty(adVideoPlayerView.pageReferer)) {
                    if (!request.getUrl().toString().startsWith("http://") || !adVideoPlayerView.pageReferer.startsWith("https://")) {
                        refererByUrl.put(request.getUrl().toString(), adVideoPlayerView.pageReferer);
                    }
                }

                return true;
            }
        }

        return false;
    }


    /**
     * 拦截 play.min.js：在 play() 开头注入代码，把 url 交给 mSnifferWeb.addVideoSrc 后直接返回。
     */

    public static WebResourceResponse injectPlayHook(DownVideoWebView adVideoPlayerView, WebResourceRequest request) throws IOException {


        // Returns null unless the current item is a play page and the URL contains /play.min.js in
        // any letter case.
        if (!VideoSourceHelper.isPlayPage(adVideoPlayerView.playerItem) || request.getUrl() == null) {
            return null;
        }

        String requestUrl = request.getUrl().toString();
        if (!requestUrl.toLowerCase().contains("/play.min.js")) {
            return null;
        }

        // call.execute blocks this thread for the whole download, and network errors propagate to
        // the caller as IOException.
        final OkHttpClient client = NetworkManager.buildClient(adVideoPlayerView.getContext(), null, null, true, false);
        Request.Builder builder = new Request.Builder().url(requestUrl);

        // 透传原始请求头
        Map headers = request.getRequestHeaders();
        // Request headers are added first with addHeader, then PlayerItem headers with header,
        // which replaces any earlier value of the same name, so the item's values win.
        if (headers != null) {
            Set set = headers.entrySet();
            for (Object entry : set) {
                Map.Entry header = (Map.Entry<String, String>) entry;
                builder.addHeader((String) header.getKey(), (String) header.getValue());
            }
        }

        // 添加 PlayerItem 的 header
        if (adVideoPlayerView.playerItem.headers != null) {
            for (Map.Entry<String, String> entry : adVideoPlayerView.playerItem.headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }


        //构建GET请求对象
        Call call = client.newCall(builder.build());
        try (Response resp = call.execute()) {
            // A failed status or a missing body gives the same null result as the checks above.
            if (!resp.isSuccessful() || resp.body() == null) {
                return null;
            }

            String js = resp.body().string();
            // 仅对 play.min.js 注入
            String injectedJs = js;
            // Two spellings of the play function header are checked, the first one found wins, and
            // replace rewrites every occurrence of that exact text. The prepended code hands a
            // non-empty url to window.mSnifferWeb.addVideoSrc and returns before the original body
            // runs; a script error inside it falls through to the original code.
            if (injectedJs.contains("function play(II1il){")) {
                injectedJs = injectedJs.replace(
                        "function play(II1il){",
                        "function play(II1il){" +
                                "try{" +
                                "window.__jwwAgeDownloadHook=1;" +
                                "if(II1il&&II1il.url&&window.mSnifferWeb){window.mSnifferWeb.addVideoSrc(II1il.url);return;}" +
                                "}catch(e){}"
                );
            } else if (injectedJs.contains("function play(info){")) {
                injectedJs = injectedJs.replace(
                        "function play(info){",
                        "function play(info){" +
                                "try{" +
                                "window.__jwwAgeDownloadHook=1;" +
                                "if(info&&info.url&&window.mSnifferWeb){window.mSnifferWeb.addVideoSrc(info.url);return;}" +
                                "}catch(e){}"
                );
            }
            if (injectedJs.equals(js)) {
                return null; // 未找到可注入点，不干预
            }

            // Upstream headers are kept, but Content-Type is overwritten because the body is now
            // sent as UTF-8; the reason phrase is OK for whichever successful code came back.
            ConcurrentHashMap<String, String> responseHeaders = new ConcurrentHashMap<>();
            for (int i = 0; i < resp.headers().size(); i++) {
                responseHeaders.put(resp.headers().name(i), resp.headers().value(i));
            }
            responseHeaders.put("Content-Type", "application/javascript; charset=UTF-8");

            WebResourceResponse webResourceResponse = new WebResourceResponse("application/javascript", "UTF-8", resp.code(), "OK",
                    responseHeaders, new ByteArrayInputStream(injectedJs.getBytes(StandardCharsets.UTF_8)));
            return webResourceResponse;
        }
    }


    public static WebResourceResponse fetchInjectedPage(DownVideoWebView adVideoPlayerView, WebResourceRequest request) throws Exception {
        // Unlike injectPlayHook, this throws rather than returning null, both for a missing URL or
        // page and for a failed fetch. Scripts are injected before </head>, or appended to head
        // and body by Jsoup when either closing tag is missing.
        final ConcurrentHashMap refererByUrl = adVideoPlayerView.refererByUrl;
        String charsetName = "";
        if (request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString()) || adVideoPlayerView.pageUri == null) {
            throw new Exception("null");
        }

        String url = request.getUrl().toString().trim();

        final OkHttpClient client = NetworkManager.buildClient(adVideoPlayerView.getContext(), null, null, true, false);
        Request.Builder builder = new Request.Builder().url(url);

        // A case-insensitive TreeMap treats Referer and referer as one key, so PlayerItem headers
        // overwrite request headers whatever their case; request referer: a plus item Referer: b
        // leaves one entry valued b.
        TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(request.getRequestHeaders());

        if (adVideoPlayerView.playerItem != null && adVideoPlayerView.playerItem.headers != null && !adVideoPlayerView.playerItem.headers.isEmpty()) {
            //添加 PlayerItem 的请求头
            headers.putAll(adVideoPlayerView.playerItem.headers);
        }

        //没有 Referer 时使用记录的来源页面
        if (!headers.containsKey("Referer") && refererByUrl != null && refererByUrl.containsKey(url) && !TextUtils.isEmpty((CharSequence) refererByUrl.get(url))) {
            headers.put("Referer", (String) refererByUrl.get(url));
        }

        Set<Map.Entry<String, String>> set = headers.entrySet();
        // 遍历Set集合，通过增强型for循环
        for (Map.Entry<String, String> entry : set) {
            // 向请求Request中添加请求头
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        // With cookies enabled, the string CookieManager holds for this URL is sent as a Cookie
        // header, added after all the other headers.
        if (adVideoPlayerView.playerItem != null && adVideoPlayerView.playerItem.isCookieEnabled) {
            String cookie = adVideoPlayerView.cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie", cookie);
            }
        }

        //构建GET请求对象
        Call call = client.newCall(builder.build());
        try (Response resp = call.execute()) {
            ConcurrentHashMap<String, String> responseHeaders = new ConcurrentHashMap<>();
            for (int i = 0; i < resp.headers().size(); i++) {
                responseHeaders.put(resp.headers().name(i), resp.headers().value(i));
            }
            // Set-Cookie values are joined by List.toString into one bracketed string for the
            // returned headers. The list, the view and the URL also go to a task run on the UI
            // thread, which requires the context to be an Activity because of the cast.
            if (adVideoPlayerView.playerItem != null && adVideoPlayerView.playerItem.isCookieEnabled) {
                List<String> setCookies = resp.headers().values("Set-Cookie");
                if (setCookies.size() > 0) {
                    responseHeaders.put("Set-Cookie", setCookies.toString());
                    ((Activity) adVideoPlayerView.getContext()).runOnUiThread(new f_2(16, adVideoPlayerView, url, setCookies));
                }
            }

            // The cookie handling above runs before this check, so an error response's Set-Cookie
            // values are still passed on before the IOException.
            if (!resp.isSuccessful() || resp.body() == null) {
                throw new IOException("网页内容为空");
            }

            // The body is first decoded as UTF-8 only so its meta tags can be read; if they name
            // another charset, the same bytes are decoded and parsed again, so a page declaring
            // gbk is read twice and ends with GBK, and resolveCharset's referer updates run both
            // times.
            byte[] bytes = resp.body().bytes();
            String html = new String(bytes, "UTF-8");

            Document htmlDoc = Jsoup.parse(html);
            if (htmlDoc == null) {
                throw new Exception("null");
            }

            charsetName = adVideoPlayerView.resolveCharset(url, htmlDoc);

            if (!"UTF-8".equalsIgnoreCase(charsetName)) {
                html = new String(bytes, charsetName);
                htmlDoc = Jsoup.parse(html);
                charsetName = adVideoPlayerView.resolveCharset(url, htmlDoc);
            }

            String injectedHtml;

            // With a closing tag missing, the Jsoup-normalised document is serialised in place of
            // the raw text. Otherwise the raw text is kept and each replace inserts before every
            // </head>, so the inject script lands after the sniffer script and both end up in the
            // head.
            if (!html.contains("</head>") || !html.contains("</body>")) {
                htmlDoc.head();
                htmlDoc.body();
                htmlDoc.head().append("<script type=\"text/javascript\">" + adVideoPlayerView.snifferScript + "</script>");
                htmlDoc.body().append("<script type=\"text/javascript\">" + adVideoPlayerView.injectScript + "</script>");
                injectedHtml = htmlDoc.html();
            } else {
                injectedHtml = html.replace("</head>", "<script type=\"text/javascript\">" + adVideoPlayerView.snifferScript + "</script>\n</head>");
                injectedHtml = injectedHtml.replace("</head>", "<script type=\"text/javascript\">" + adVideoPlayerView.injectScript + "</script>\n</head>");
            }

            // The HTML is re-encoded in the resolved charset so the bytes match the encoding
            // declared to the WebView, with UTF-8 used when the name is empty.
            WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", !TextUtils.isEmpty(charsetName) ? charsetName : "UTF-8", resp.code(), "OK",
                    responseHeaders, new ByteArrayInputStream(injectedHtml.getBytes(!TextUtils.isEmpty(charsetName) ? charsetName : "UTF-8")));
            return webResourceResponse;
        }
    }


    public final String resolveCharset(String url, Document doc) {
        // Every meta element is scanned in document order, so a later tag overrides an earlier
        // one; a charset attribute, or a content value containing charset, sets the result, and
        // any other content value is read as a referrer policy.
        ArrayList metaTags = doc.select("meta");

        String charsetName = "UTF-8";

        for (Iterator iterator = metaTags.iterator(); iterator.hasNext(); ) {
            Element meta = (Element) iterator.next();
            String content = meta.attr("content");
            String adCharset = meta.attr("charset");
            if (!TextUtils.isEmpty(adCharset)) {
                charsetName = meta.attr("charset");
            }

            if (!TextUtils.isEmpty(content)) {
                if (content.contains("charset")) {
                    // Everything up to and including the last charset= is dropped, so text/html;
                    // charset=gb2312 becomes gb2312.
                    charsetName = content.replaceAll("(.*)charset=", "");
                } else {
                    // Only always, default, never and origin change refererMode, and any other
                    // value leaves it as it was; default gives 1 on an https page and -1
                    // otherwise.
                    switch (content) {
                        case "always":
                            refererMode = -1;
                            break;
                        case "default":
                            if (url.startsWith("https://")) {
                                refererMode = 1;
                            } else {
                                refererMode = -1;
                            }
                            break;
                        case "never":
                        case "origin":
                            refererMode = 0;
                            break;
                    }
                }
            }
        }

        // Any mode other than 0 makes this URL the referer that recordReferer hands to later HTML
        // requests.
        if (refererMode != 0) {
            pageReferer = url;
        }

        // Pages on one fixed host are always treated as UTF-8 whatever their meta tags say, though
        // refererMode and pageReferer have already been updated above.
        if (url.contains(".myzyzy.com/")) {
            return "UTF-8";
        }

        // The name is upper-cased; a name Java does not recognise makes the String decoding in
        // fetchInjectedPage throw UnsupportedEncodingException.
        return charsetName.toUpperCase();
    }

    /**
     * 嗅探当前请求
     */

    public static void sniffMediaRequest(DownVideoWebView adVideoPlayerView, WebResourceRequest request) {
        // When UrlExtractor finds a video URL inside this one, that inner URL is recorded instead;
        // otherwise the request's own URL is recorded only if it passes the host and extension
        // filters and a media check.
        String url = request.getUrl().toString();

        if (UrlExtractor.isBlankOrStatic(url)) {

            return;
        }

        String newUrl = UrlExtractor.findFirstVideoUrl(url);
        if (!TextUtils.isEmpty(newUrl)) {
            adVideoPlayerView.addSniffedUrl(newUrl, request);

            return;
        }

        // mimeType holds the path of the URL and scheme holds its host.
        String mimeType = request.getUrl().getPath();
        String scheme = request.getUrl().getHost();
        // Requests with no host or no path, and URLs already in sniffedHeaders, are ignored.
        if (!adVideoPlayerView.sniffedHeaders.containsKey(url) && !TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(mimeType)) {
            String host = scheme.toLowerCase();
            String path = mimeType.toLowerCase();
            String lowerUrl = url.toLowerCase();
            // Drops two hosts by suffix; paths ending in page, script, style, gif, ico, .ts, .tft
            // and font extensions; and URLs containing ad or poster markers. The png and jpg
            // checks look at the whole URL, so a query string ending in .jpg also excludes it.
            if (!host.endsWith(".51.la") && !host.endsWith(".umeng.com") &&
                    !path.endsWith(".html") && !path.endsWith(".gif") &&
                    !path.endsWith(".js") && !path.endsWith(".css") && !lowerUrl.endsWith(".png") &&
                    !lowerUrl.endsWith(".jpg") && !lowerUrl.endsWith(".jpeg") &&
                    !path.endsWith(".ts") && !path.endsWith(".ico") && !path.endsWith(".woff") && !path.endsWith(".woff2") && !path.endsWith(".ttf") &&
                    !lowerUrl.contains("adposter") && !lowerUrl.contains("/poster/") && !lowerUrl.contains("/ads/") &&
                    !lowerUrl.contains("qpic.cn") &&
                    !lowerUrl.contains("vh4") && !path.endsWith(".tft")) {
                // Only the lower-cased copy goes to the media checks; the URL is recorded in its
                // original case.
                url = url.toLowerCase();
                if (!UrlExtractor.isVideoUrl(url) && !Utils.isMedia(url)) {
                    return;
                }

                adVideoPlayerView.addSniffedUrl(request.getUrl().toString(), request);
            }
        }
    }

    public final void addSniffedUrl(String url, WebResourceRequest request) {
        // Every request header except Range, in either of two spellings, is copied, so the
        // recorded headers carry no byte range.
        Map<String, String> map = new HashMap<>();
        if (request.getRequestHeaders() != null && request.getRequestHeaders().size() > 0) {
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                if (!TextUtils.equals(entry.getKey(), "Range") && !TextUtils.equals(entry.getKey(), "range")) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // A URL already in sniffedHeaders is skipped, so repeated requests keep the headers from
        // the first one.
        if (!TextUtils.isEmpty(url) && !UrlExtractor.isBlankOrStatic(url) && !sniffedHeaders.containsKey(url)) {
            String cookie = "";
            if (this.cookieManager != null && !TextUtils.isEmpty(url)) {
                // On the main thread CookieManager is read directly. On any other thread a task is
                // posted to mainHandler and this thread waits up to 800 ms on the latch; whatever
                // result[0] holds then becomes the cookie, and a null value adds no Cookie header.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    cookie = cookieManager.getCookie(url);
                } else {
                    String[] result = new String[1];
                    CountDownLatch latch = new CountDownLatch(1);
                    mainHandler.post(new b(this, result, url, latch, 10));
                    try {
                        latch.await(800, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                        // The interrupt flag is restored so code further up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                    }

                    cookie = result[0];
                }

            }

            if (!TextUtils.isEmpty(cookie)) {
                map.put("Cookie", cookie);
            }

            // The live map itself is posted under onSnifferDown, so subscribers receive every URL
            // sniffed on this page so far, not only the new entry.
            sniffedHeaders.put(url, map);
            EventBus.getInstance().post(sniffedHeaders, "onSnifferDown");

        }
    }


}
