/*
 * Assigns the six indicator views of a VideoView by id, using findRequiredViewAsType, which throws
 * if a view is missing or has another type. unbind sets those fields back to null, and only one
 * unbind is allowed per binding.
 */
package com.galveto.jian.view.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class VideoView_ViewBinding implements Unbinder {
    private VideoView target;

    @UiThread
    public VideoView_ViewBinding(VideoView target) {
        // With no separate root given, the VideoView itself is searched for the views.
        this(target, target);
    }

    @UiThread
    public VideoView_ViewBinding(VideoView target, View source) {
        this.target = target;

        // The layout must already be inflated into source, or these required lookups throw.
        target.mVolumeBox = Utils.findRequiredViewAsType(source, R.id.video_volume_box, "field 'mVolumeBox'", ConstraintLayout.class);
        target.mBrightnessBox = Utils.findRequiredViewAsType(source, R.id.video_brightness_box, "field 'mBrightnessBox'", ConstraintLayout.class);
        target.mVolumeProgressBar = Utils.findRequiredViewAsType(source, R.id.video_volume_progress_bar, "field 'mVolumeProgressBar'", ProgressBar.class);
        target.mBrightnessProgressBar = Utils.findRequiredViewAsType(source, R.id.video_brightness_progress_bar, "field 'mBrightnessProgressBar'", ProgressBar.class);
        target.mFastForwardBox = Utils.findRequiredViewAsType(source, R.id.video_fast_forward_box, "field 'mFastForwardBox'", LinearLayout.class);
        target.mFastForwardStepTime = Utils.findRequiredViewAsType(source, R.id.video_fast_forward_stepTime_textView, "field 'mFastForwardStepTime'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoView target = this.target;
        // The target is cleared before the fields are, so a second unbind is detected and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, VideoView's box setters find null fields and return without doing anything.
        target.mVolumeBox = null;
        target.mBrightnessBox = null;
        target.mVolumeProgressBar = null;
        target.mBrightnessProgressBar = null;
        target.mFastForwardBox = null;
        target.mFastForwardStepTime = null;


    }
}
