/*
 * Lets page JavaScript ask the app to open a link. It tries an in-app route, then another
 * installed app, and finally a view intent for URLs that isHttpUrl accepts. Any other URL is
 * dropped without notice.
 */
package app.telvavik;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.utils.UrlClassifier;
import com.galveto.jian.view.view.ADWeb;

public final class ExternalLinkBridge {
    public final ADWeb webView;

    public ExternalLinkBridge(ADWeb webView) {
        this.webView = webView;
    }


    @JavascriptInterface
    public void gotoBrowser(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim()) || UrlClassifier.isBlockedScheme(url)) {
            return;
        }

        if (url.startsWith("app://com.galveto.jian")) {
            ARouter.getInstance().build(Uri.parse(url)).navigation();
            return;
        }

        // Stops here when UrlClassifier has already opened the URL in another app.
        if (UrlClassifier.tryOpenExternalApp(webView.getContext(), url)) {
            return;
        }

        if (UrlClassifier.isHttpUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Checking for a handler first avoids the exception startActivity throws when nothing
            // can view the URL.
            if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                webView.getContext().startActivity(intent);
            }

        }
    }

}
