/*
 * Looks up the player screen's required views by id inside a source view, stores them in the
 * activity's fields, and sends clicks on the send button to the activity's onViewClicked. The
 * one-argument constructor uses the window's decor view as the source. unbind nulls every bound
 * field and detaches the click listener. It may run only once, because a second call finds the
 * target already cleared and throws.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view after the activity's own field
   * has been nulled.
   */
  private View forumsSendView;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup fail, and the quoted text
    // names the field in that failure.
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.playerAppBar = Utils.findRequiredView(source, R.id.player_appBar, "field 'playerAppBar'");
    target.forumsEditText = Utils.findRequiredViewAsType(source, R.id.forums_edit_text, "field 'forumsEditText'", AppCompatEditText.class);
    // One lookup serves both the field and the listener, so the send view is fetched from the
    // layout only once.
    View view = Utils.findRequiredView(source, R.id.forums_send, "field 'forumsSend' and method 'onViewClicked'");
    target.forumsSend = Utils.castView(view, R.id.forums_send, "field 'forumsSend'", TextView.class);
    forumsSendView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", FrameLayout.class);
    target.videoWebViewContainer = Utils.findRequiredViewAsType(source, R.id.video_webView_container, "field 'videoWebViewContainer'", FrameLayout.class);
    target.mVideoViewFrameLayout = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoViewFrameLayout'", FrameLayout.class);
    target.playerVideoContainer = Utils.findRequiredView(source, R.id.player_video_container, "field 'playerVideoContainer'");
    target.playerSwitchMask = Utils.findRequiredView(source, R.id.player_switch_mask, "field 'playerSwitchMask'");
    target.downVideoWebViewContainer = Utils.findRequiredViewAsType(source, R.id.down_video_webView_container, "field 'downVideoWebViewContainer'", FrameLayout.class);
    target.forumsMainEditView = Utils.findRequiredView(source, R.id.forums_main_edit, "field 'forumsMainEditView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // Clearing target first makes any later call stop at the check above instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRecyclerView = null;
    target.refreshLayout = null;
    target.playerAppBar = null;
    target.forumsEditText = null;
    target.forumsSend = null;
    target.videoView = null;
    target.videoWebViewContainer = null;
    target.mVideoViewFrameLayout = null;
    target.playerVideoContainer = null;
    target.playerSwitchMask = null;
    target.downVideoWebViewContainer = null;
    target.forumsMainEditView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the send
    // view.
    forumsSendView.setOnClickListener(null);
    forumsSendView = null;
  }
}
