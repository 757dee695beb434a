/*
 * Serves as the JavaScript-callable bridge through which page scripts report iframe sources and
 * candidate video URLs into the shared state of a VideoWebView. Both reporting methods read the
 * view's currentUri, lastPageUrl and cookie manager, and write into its concurrent collections,
 * since JavascriptInterface calls arrive on a WebView background thread rather than the UI thread.
 * addIframeSrc feeds urlHistory and refererMap, while addVideoSrc feeds sniffedResources or hands
 * off to addSniffedUrl.
 */
package app.telvavik;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;

import bus.EventBus;
import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.view.view.VideoWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SnifferBridge {
  public final VideoWebView webView;

  public SnifferBridge(final VideoWebView webView) {
    this.webView = webView;
  }

  @JavascriptInterface
  public void addIframeSrc(final String url) {
    final VideoWebView view = this.webView;
    final CopyOnWriteArrayList<String> mSniffer = view.urlHistory;
    // Without a current page there is nothing to resolve relative sources against, so the report
    // is dropped.
    if (TextUtils.isEmpty(url) || view.currentUri == null) {
      return;
    }
    String iframeSrc = url.trim();
    // resolve protocol-relative and root-relative sources against the current page
    if (!TextUtils.isEmpty(view.currentUri.getScheme()) && !TextUtils.isEmpty(view.currentUri.getHost())) {
      if (iframeSrc.startsWith("//")) { iframeSrc = view.currentUri.getScheme() + ":" + iframeSrc; }
      if (iframeSrc.startsWith("/")) { iframeSrc = view.currentUri.getScheme() + "://" + view.currentUri.getHost() + iframeSrc; }
    }
    if (!mSniffer.contains(iframeSrc)) {
      mSniffer.add(iframeSrc);
    }
    if (view.referrerPolicy != 0 && !TextUtils.isEmpty(view.lastPageUrl) && (!iframeSrc.startsWith("http://") || !view.lastPageUrl.startsWith("https://"))) {
      view.refererMap.put(iframeSrc/* key is new url */, view.lastPageUrl/* value is old url(is referer url) */);
    }
  }

  @JavascriptInterface
  public void addVideoSrc(final String url) {
    final VideoWebView view = this.webView;
    final ConcurrentHashMap<String, WebResourceRequest> visitedUrls = view.visitedUrls;
    final ConcurrentHashMap<String, HashMap<String, String>> mVideos = view.sniffedResources;
    // Rejects empty input, blob URLs in either spelling and the literal text "undefined", which a
    // script produces when it passes an unset value.
    if (!TextUtils.isEmpty(url) && !url.startsWith("blob:") && !url.startsWith("BLOB:") && !url.equalsIgnoreCase("undefined")) {
      String playerUrl = url.trim();
      if (UrlExtractor.isBlankOrStatic(playerUrl)) {
        return;
      }
      // When nothing is extracted, the trimmed input is kept as the URL.
      final String extractedUrl = UrlExtractor.findFirstVideoUrl(playerUrl);
      if (!TextUtils.isEmpty(extractedUrl)) {
        playerUrl = extractedUrl;
      }
      if (!mVideos.containsKey(playerUrl)) {
        // If the WebView already saw a request for this exact URL, its real headers are reused
        // through addSniffedUrl; otherwise only the stored cookie is attached.
        if (visitedUrls.containsKey(playerUrl)) {
          final WebResourceRequest request = visitedUrls.get(playerUrl);
          view.addSniffedUrl(request.getUrl().toString(), VideoWebView.copyHeaders(request));
        } else {
          final HashMap<String, String> headers2 = new HashMap<>();
          String cookie = view.cookieManager.getCookie(playerUrl);
          if (!TextUtils.isEmpty(cookie)) {
            headers2.put("Cookie", cookie);
          }
          mVideos.put(playerUrl, headers2);
          // The whole map, not just the new entry, is posted to "onSniffer" subscribers.
          EventBus.getInstance().post(mVideos, "onSniffer");
        }
      }
    }
  }

  @JavascriptInterface
  public void debugLog(final String text) {
  }


}
