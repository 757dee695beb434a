/*
 * Connects a GestureCover to the views of its gesture overlay: the constructor finds nine views by
 * id in the source view and writes them into the cover's fields, and unbind sets those same fields
 * back to null. The volume, brightness and fast-forward boxes stay plain View, while progress
 * bars, text views and the speed box are cast to their widget classes. No listeners are attached,
 * so unbind has only fields to clear.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class GestureCover_ViewBinding implements Unbinder {
  private GestureCover target;

  @UiThread
  public GestureCover_ViewBinding(GestureCover target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, naming the quoted field in its
    // message, so the layout must contain every id looked up below.
    target.mVolumeBox = Utils.findRequiredView(source, R.id.fl_cop_gesture_volume, "field 'mVolumeBox'");
    target.mBrightnessBox = Utils.findRequiredView(source, R.id.cl_cop_gesture_brightness, "field 'mBrightnessBox'");
    target.mVolumeProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_cop_gesture_volume, "field 'mVolumeProgressBar'", ProgressBar.class);
    target.mBrightnessProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_cop_gesture_brightness, "field 'mBrightnessProgressBar'", ProgressBar.class);
    target.mFastForwardBox = Utils.findRequiredView(source, R.id.tv_cop_gesture_fast_forward, "field 'mFastForwardBox'");
    target.mFastForwardStepTime = Utils.findRequiredViewAsType(source, R.id.tv_cop_gesture_fast_forward_target_time, "field 'mFastForwardStepTime'", AppCompatTextView.class);
    target.mFastForwardProgressTime = Utils.findRequiredViewAsType(source, R.id.tv_cop_gesture_fast_forward_progress_time, "field 'mFastForwardProgressTime'", AppCompatTextView.class);
    target.mSpeedForwardBox = Utils.findRequiredViewAsType(source, R.id.cl_cop_gesture_speed_forward, "field 'mSpeedForwardBox'", LinearLayout.class);
    target.mSpeedForwardText = Utils.findRequiredViewAsType(source, R.id.atc_cr_gesture_speed_forward, "field 'mSpeedForwardText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureCover target = this.target;
    // this.target is cleared before the fields, so any repeated unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeBox = null;
    target.mBrightnessBox = null;
    target.mVolumeProgressBar = null;
    target.mBrightnessProgressBar = null;
    target.mFastForwardBox = null;
    target.mFastForwardStepTime = null;
    target.mFastForwardProgressTime = null;
    target.mSpeedForwardBox = null;
    target.mSpeedForwardText = null;
  }
}
