package controls;

import android.widget.SeekBar;

import com.galveto.jian.view.video.cover.ControllerCover;
import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * The controller's seek bar. The position timer stops while the thumb is held; the seek is sent
 * 300 ms after release (ControllerTask 2).
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ControllerCover cover;

    public SeekBarListener(ControllerCover cover) {
        this.cover = cover;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            cover.mCurrTime.setText(TimeUtil.getTime(cover.timeFormat, progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cover.timeUpdateEnabled = false;
        cover.handler.removeCallbacks(cover.hideControlsTask);
        cover.scheduleAutoHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        cover.timeUpdateEnabled = false;
        cover.handler.removeCallbacks(cover.clearTimerTask);
        cover.handler.postDelayed(cover.clearTimerTask, 300L);
        cover.scheduleAutoHide();
    }
}
