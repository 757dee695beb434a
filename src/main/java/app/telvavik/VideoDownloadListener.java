/*
 * Handles WebView download requests by sending the URL to another app through a browsable VIEW
 * intent. Downloads that UrlClassifier flags as APKs are skipped.
 */
package app.telvavik;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.galveto.jian.utils.UrlClassifier;
import com.galveto.jian.view.view.VideoWebView;

public final class VideoDownloadListener implements DownloadListener {
    public final VideoWebView webView;

    public VideoDownloadListener(VideoWebView videoWebView) {
        this.webView = videoWebView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        int defaultInt = VideoWebView.DEFAULT_MODE;
        VideoWebView videoWebView = this.webView;
        // The check looks at the URL, content disposition and MIME type; on a match the method
        // returns without starting anything.
        if (UrlClassifier.isApkDownload(url, contentDisposition, mimeType)) {
            return;
        }
        // 外部浏览器调起来下载
        Intent versionIntent = new Intent("android.intent.action.VIEW");
        versionIntent.addCategory("android.intent.category.BROWSABLE");
        Uri content_url = Uri.parse(url);
        versionIntent.setData(content_url);
        videoWebView.getContext().startActivity(versionIntent);
    }
}
