/*
 * Handles fullscreen video and load progress for a VideoWebView. On show, the page's fullscreen
 * view goes into videoView, which is added to contentContainer, and the activity switches to
 * immersive landscape. On hide, that is undone in reverse and the activity returns to portrait.
 * All of this state lives on the shared webView fields customView, customViewCallback and
 * immersiveMode. Progress is posted as "onWebProgress", and once a player item is set it also
 * triggers sniffer-script injection.
 */
package app.telvavik;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import bus.EventBus;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.view.VideoWebView;

public final class VideoChromeClient extends WebChromeClient {
  public final VideoWebView webView;

  public VideoChromeClient(final VideoWebView webView) {
    super();
    this.webView = webView;
  }

  @Override
  public final void onHideCustomView() {
    // Unless all three views exist, hiding does nothing at all, not even the super call.
    if (webView.customView != null && webView.contentContainer != null && webView.videoView != null) {
      // A SnifferTask in mode 0 checks this flag, so clearing it first stops a pending task from
      // re-entering fullscreen.
      webView.immersiveMode = false;
      FullScreenUtils.exitFullScreen(webView.getContext());
      FullScreenUtils.clearFullScreenFlag(webView.getContext());
      // a usable size smaller than the real size means system bars take up room
      try {
        final Display display = ((WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        final Point realSize = new Point();
        final Point size = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // For example, a 1080x2340 real size against a 1080x2210 usable size differs, so the decor
        // view is told to lay out as if fullscreen. Any failure here is swallowed so teardown
        // continues.
        if (realSize.x != size.x || realSize.y != size.y) {
          final Activity activity = FullScreenUtils.getActivity(webView.getContext());
          activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
      } catch (final Exception ignored) {
      }
      webView.customView.setVisibility(View.GONE);
      // 退出全屏之后，移除全屏的View
      webView.videoView.removeView(webView.customView);
      // The view is detached from its parent here so that onShowCustomView can add it again; a
      // view that still has a parent cannot be added elsewhere.
      webView.contentContainer.removeView(webView.videoView);
      if (webView.customViewCallback != null) {
        // Tells the page the fullscreen view is gone so the video leaves fullscreen.
        webView.customViewCallback.onCustomViewHidden();
      }
      // Clearing this lets the next onShowCustomView proceed instead of being refused.
      webView.customView = null;
      ((BaseActivity) webView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT/* 强制竖屏 */);
      super.onHideCustomView();
    }
  }

  @Override
  public final void onProgressChanged(final WebView view, final int newProgress) {
    super.onProgressChanged(view, newProgress);
    EventBus.getInstance().post(newProgress, "onWebProgress");
    // Every callback at or above 35 posts another task; the script's installed flag turns the
    // repeats into rescans.
    if (newProgress >= 35 && webView.currentPlayerItem != null) {
      webView.post(new SnifferTask(webView, 1/* inject sniffer script */));
    }
  }

  // 显示为全屏的View
  @Override
  public final void onShowCustomView(final View view, final CustomViewCallback callback) { // called when the <video> goes fullscreen
    super.onShowCustomView(view, callback);
    // A second request while one is showing is refused at once through its own callback.
    if (webView.customView != null) { // a custom view is already shown
      callback.onCustomViewHidden();
    } else {
      if (webView.contentContainer == null || view == null || webView.videoView == null) {
        callback.onCustomViewHidden();
        return;
      }
      webView.customView = view;
      webView.immersiveMode = true;
      FullScreenUtils.enterFullScreen(webView.getContext());
      webView.applyImmersiveMode();
      // videoView must be added to the container before the fullscreen view goes into it, at index
      // 0 beneath any other children.
      webView.contentContainer.addView(webView.videoView, webView.fullscreenParams);
      webView.videoView.setBackgroundColor(Color.BLACK);
      webView.videoView.addView(webView.customView, 0, webView.fullscreenParams);
      // Kept so onHideCustomView can notify the page later.
      webView.customViewCallback = callback;
      ((BaseActivity) webView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE/* 强制横屏 */);
    }
  }

}
