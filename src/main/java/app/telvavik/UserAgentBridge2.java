/*
 * Exposes modifyUA to page JavaScript and forwards the string to the activity's UI thread through
 * a RunnableDispatcher, since bridge calls arrive off the main thread.
 */
package app.telvavik;

import android.webkit.JavascriptInterface;

import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.activity.RunnableDispatcher;
import com.galveto.jian.view.view.VideoWebView;

public final class UserAgentBridge2 {
  public final VideoWebView webView;

  public UserAgentBridge2(final VideoWebView webView) {
    this.webView = webView;
  }

  @JavascriptInterface
  public void modifyUA(final String ua) {
    ((BaseActivity) webView.getContext()).runOnUiThread(new RunnableDispatcher(this, ua, 28));
  }
}
