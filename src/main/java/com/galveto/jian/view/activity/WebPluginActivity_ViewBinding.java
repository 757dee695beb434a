/*
 * Assigns the view fields WebPluginActivity uses for its web page, progress bar, video container,
 * error and loading panels, navigation buttons and xiutan panel by looking up each id in a view
 * tree. unbind nulls them again. Every lookup is required, so a layout that lacks any of these ids
 * makes construction throw before the activity uses the fields. Only fields are assigned here and
 * no listeners are set, so unbind has only fields to clear.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.view.MagicProgressBar;
import com.galveto.jian.view.view.VideoWebView;
import com.tencent.smtt.sdk.WebView;

public class WebPluginActivity_ViewBinding implements Unbinder {
    private WebPluginActivity target;

    @UiThread
    public WebPluginActivity_ViewBinding(WebPluginActivity target) {
        // Uses the activity's decor view, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebPluginActivity_ViewBinding(WebPluginActivity target, View source) {
        this.target = target;

        // webView is typed as the smtt SDK WebView, while videoWebView below is a separate
        // VideoWebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.mPrWeb = Utils.findRequiredViewAsType(source, R.id.pr_web, "field 'mPrWeb'", MagicProgressBar.class);
        target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_videoContainer, "field 'flVideoContainer'", FrameLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        // ivRefresh is cast to TextView, so the view under that id must be a TextView or a
        // subclass.
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", TextView.class);
        target.flPre = Utils.findRequiredViewAsType(source, R.id.fl_pre, "field 'flPre'", FrameLayout.class);
        target.flNext = Utils.findRequiredViewAsType(source, R.id.fl_next, "field 'flNext'", FrameLayout.class);
        target.flXiutan = Utils.findRequiredViewAsType(source, R.id.fl_xiutan, "field 'flXiutan'", FrameLayout.class);
        target.flHome = Utils.findRequiredViewAsType(source, R.id.fl_home, "field 'flHome'", FrameLayout.class);
        target.flMore = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'flMore'", FrameLayout.class);
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        target.llXiutan = Utils.findRequiredViewAsType(source, R.id.ll_xiutan, "field 'llXiutan'", LinearLayout.class);
        target.tvXiutan = Utils.findRequiredViewAsType(source, R.id.tv_xiutan, "field 'tvXiutan'", TextView.class);
        target.ivxiutanClose = Utils.findRequiredViewAsType(source, R.id.iv_xiutan_close, "field 'ivxiutanClose'", ImageButton.class);
        target.ivxiutanPlay = Utils.findRequiredViewAsType(source, R.id.iv_xiutan_play, "field 'ivxiutanPlay'", ImageButton.class);
        // xiutanView uses the untyped lookup, so any View under that id is accepted.
        target.xiutanView = Utils.findRequiredView(source, R.id.xiutan_view, "field 'xiutanView'");
        target.videoWebView = Utils.findRequiredViewAsType(source, R.id.video_webview, "field 'videoWebView'", VideoWebView.class);
        target.tvX5Status = Utils.findRequiredViewAsType(source, R.id.tv_x5_status, "field 'tvX5Status'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        target.tvLoadingTitle = Utils.findRequiredViewAsType(source, R.id.tvLoadingTitle, "field 'tvLoadingTitle'", TextView.class);
        target.tvLoadingSubtitle = Utils.findRequiredViewAsType(source, R.id.tvLoadingSubtitle, "field 'tvLoadingSubtitle'", TextView.class);
        target.tvLoadingCaption = Utils.findRequiredViewAsType(source, R.id.tvLoadingCaption, "field 'tvLoadingCaption'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Each field set in the constructor is cleared here in the same order, so a new binding
        // needs a matching line in both places. A second call throws.
        WebPluginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        target.mPrWeb = null;
        target.flVideoContainer = null;
        target.llError = null;
        target.ivRefresh = null;
        target.flPre = null;
        target.flNext = null;
        target.flXiutan = null;
        target.flHome = null;
        target.flMore = null;
        target.llControl = null;
        target.llXiutan = null;
        target.tvXiutan = null;
        target.ivxiutanClose = null;
        target.ivxiutanPlay = null;
        target.xiutanView = null;
        target.videoWebView = null;
        target.tvX5Status = null;
        target.llLoading = null;
        target.tvLoadingTitle = null;
        target.tvLoadingSubtitle = null;
        target.tvLoadingCaption = null;
    }
}
