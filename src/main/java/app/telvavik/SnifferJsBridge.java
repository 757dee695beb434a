/*
 * Records URLs that page JavaScript reports onto the shared DownVideoWebView. Iframe sources go
 * into its videoUrls list, with an optional referer. Video sources are deduplicated, paired with
 * cookies and broadcast over EventBus. JavascriptInterface methods are called off the UI thread,
 * and both methods write to the view's concurrent collections.
 */
package app.telvavik;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;

import bus.EventBus;

import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.view.view.DownVideoWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SnifferJsBridge {
    public final DownVideoWebView webView;

    public SnifferJsBridge(DownVideoWebView webView) {
        this.webView = webView;
    }


    @JavascriptInterface
    public void addIframeSrc(String url) {
        CopyOnWriteArrayList<String> iframeSrcList = webView.videoUrls;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView.pageUri == null) {
            return;
        }

        String src = url.trim();
        String host = webView.pageUri.getHost();
        String scheme = webView.pageUri.getScheme();

        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
            if (src.startsWith("//")) {
                src = scheme + ":" + src;
            }
            if (src.startsWith("/")) {
                src = scheme + "://" + host + src;
            }
        }

        // Duplicates stay out of the list, but the referer entry below is still written and
        // replaces any earlier one for the same URL.
        if (!iframeSrcList.contains(src)) {
            iframeSrcList.add(src);
        }

        if (webView.refererMode != 0 && !TextUtils.isEmpty(webView.pageReferer)) {
            if (!(src.startsWith("http://") && webView.pageReferer.startsWith("https://"))) {// https 页面下不记录 http 资源的来源页
                webView.refererByUrl.put(src, webView.pageReferer);
            }
        }
    }

    @JavascriptInterface
    public void addVideoSrc(String url) {
        ConcurrentHashMap<String, WebResourceRequest> newRequestHeaders = webView.cookieCache;
        ConcurrentHashMap<String, Map<String, String>> newHeaders = webView.sniffedHeaders;

        if (!(!TextUtils.isEmpty(url) && !url.startsWith("blob:") && !url.startsWith("BLOB:") && !url.equalsIgnoreCase("undefined"))) {
            return;
        }
        String src = url.trim();
        if (UrlExtractor.isBlankOrStatic(src)) {
            return;
        }
        // When an embedded video URL is found, it replaces the reported one, so later lookups use
        // the found URL.
        String realUrl = UrlExtractor.findFirstVideoUrl(src);
        if (!TextUtils.isEmpty(realUrl)) {
            src = realUrl;
        }

        // A URL that is already recorded stops here.
        if (newHeaders.containsKey(src)) {
            return;
        }

        // A request captured earlier for this URL goes to addSniffedUrl under the request's own
        // URL, and no event is posted.
        if (newRequestHeaders.containsKey(src)) {
            WebResourceRequest request = newRequestHeaders.get(src);
            webView.addSniffedUrl(request.getUrl().toString(), request);
            return;
        }

        Map<String, String> header = new HashMap<>();
        String cookie = webView.cookieManager.getCookie(src);
        if (!TextUtils.isEmpty(cookie)) {
            header.put("Cookie", cookie);
        }

        newHeaders.put(src, header);

        // The whole map is posted under the onSnifferDown tag, not just the new entry.
        EventBus.getInstance().post(newHeaders, "onSnifferDown");

    }

}
