/*
 * Connects an ErrorCover to its layout: the constructor looks up the info text, the retry and
 * switch-source buttons and the root by id. It stores the first three in the cover's fields and
 * gives each clickable view its own DialogShowListener. unbind reverses this once.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

import listener.DialogShowListener;

public class ErrorCover_ViewBinding implements Unbinder {
  private ErrorCover target;

  private View viewRetry;

  private View viewSwitchSource;

  /**
   * The root view is held only here, because the cover has no field for it, and unbind needs it to
   * remove its listener.
   */
  private View viewRoot;

  @UiThread
  public ErrorCover_ViewBinding(ErrorCover target, View source) {
    this.target = target;

    View view;
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.receiver_group_error_info, "field 'mInfo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.receiver_group_error_retry, "field 'mRetry' and method 'onViewClick'");
    target.mRetry = Utils.castView(view, R.id.receiver_group_error_retry, "field 'mRetry'", AppCompatTextView.class);
    viewRetry = view;
    // Each listener gets the cover plus a distinct index: 0 for retry, 1 for switch source and 2
    // for the root.
    view.setOnClickListener(new DialogShowListener(target, 0));
    view = Utils.findRequiredView(source, R.id.receiver_group_error_switch, "field 'mSwitchSource' and method 'onViewClick'");
    target.mSwitchSource = Utils.castView(view, R.id.receiver_group_error_switch, "field 'mSwitchSource'", AppCompatTextView.class);
    viewSwitchSource = view;
    view.setOnClickListener(new DialogShowListener(target, 1));
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClick'");
    viewRoot = view;
    view.setOnClickListener(new DialogShowListener(target, 2));
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCover target = this.target;
    // A second unbind call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mRetry = null;
    target.mSwitchSource = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewSwitchSource.setOnClickListener(null);
    viewSwitchSource = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
