/*
 * Shows the chosen skip-intro time in seconds while the seek bar moves and saves it when the drag
 * ends.
 */
package com.galveto.jian.view.video.cover;

import android.widget.SeekBar;

import com.galveto.jian.utils.BoxStoreHolder;

public final class SkipTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ControllerCover cover;

    public SkipTimeSeekListener(ControllerCover cover) {
        this.cover = cover;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        cover.skipTimeTextview.setText("跳过片头：" + seekBar.getProgress() + "秒");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        cover.skipTimeTextview.setText("跳过片头：" + seekBar.getProgress() + "秒");
        // Progress is stored in milliseconds, so 30 on the bar is saved as 30000 under
        // "skip_time".
        BoxStoreHolder.putPref(cover.getContext(), seekBar.getProgress() * 1000, "skip_time");
    }
}
