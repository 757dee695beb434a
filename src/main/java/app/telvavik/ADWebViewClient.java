/*
 * Switches WebView settings around each navigation and blanks the page on load failures.
 * shouldOverrideUrlLoading turns off caching and network images as a navigation starts, and
 * onPageFinished restores cache-first loading and images, so the two work as a pair.
 */
package app.telvavik;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ADWebViewClient extends WebViewClient {

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		view.getSettings().setBlockNetworkImage(false);
	}

	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Errors on subresources are ignored; only a failed main document blanks the view.
		if (request.isForMainFrame()) {
			view.loadUrl("about:blank");
		}
	}

	@Override
	public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		int statusCode = errorResponse.getStatusCode();
		// There is no frame check here, so a 404 or 500 on any request, even an image, blanks the
		// page.
		if (404 == statusCode || 500 == statusCode) {
			view.loadUrl("about:blank");
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		WebSettings settings = view.getSettings();
		settings.setBlockNetworkImage(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		return false;// 返回true代表由APP自行处理， 设置false代表由框架处理
	}

}
