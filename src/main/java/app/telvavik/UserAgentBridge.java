/*
 * Passes a string from page JavaScript to a RunnableDispatcher that runs on the host activity's UI
 * thread. The view's context must be a BaseActivity, or the cast throws.
 */
package app.telvavik;

import android.webkit.JavascriptInterface;

import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.activity.RunnableDispatcher;
import com.galveto.jian.view.view.DownVideoWebView;

public final class UserAgentBridge {
    public final DownVideoWebView webView;

    public UserAgentBridge(DownVideoWebView webView) {
        this.webView = webView;
    }

    
    @JavascriptInterface
    public void modifyUA(String userAgent) {
        BaseActivity maintenance = (BaseActivity) webView.getContext();
        maintenance.runOnUiThread(new RunnableDispatcher(this, userAgent, 25));
    }

}
