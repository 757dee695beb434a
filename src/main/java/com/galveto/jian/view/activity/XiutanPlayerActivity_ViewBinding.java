/*
 * Butter Knife binding that looks up the XiutanPlayerActivity's video view and its frame by id on
 * construction and nulls both fields again on unbind.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class XiutanPlayerActivity_ViewBinding implements Unbinder {
  private XiutanPlayerActivity target;

  @UiThread
  public XiutanPlayerActivity_ViewBinding(XiutanPlayerActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiutanPlayerActivity_ViewBinding(XiutanPlayerActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FrameLayout.class);
    target.mVideoViewFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_view_frame, "field 'mVideoViewFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiutanPlayerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mVideoViewFrameLayout = null;
  }
}
