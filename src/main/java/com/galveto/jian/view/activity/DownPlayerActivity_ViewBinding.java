/*
 * Binds DownPlayerActivity's two player FrameLayouts by id from a root view, and sets them back to
 * null on unbind.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class DownPlayerActivity_ViewBinding implements Unbinder {
  private DownPlayerActivity target;

  @UiThread
  public DownPlayerActivity_ViewBinding(DownPlayerActivity target) {
    // When no root is given, the views are looked up from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownPlayerActivity_ViewBinding(DownPlayerActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FrameLayout.class);
    target.mVideoViewFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_view_framelayout, "field 'mVideoViewFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownPlayerActivity target = this.target;
    // unbind works only once; a second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mVideoViewFrameLayout = null;
  }
}
