package controls;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.galveto.jian.view.video.cover.ControllerCover;
import com.kk.taurus.playerbase.event.BundlePool;

/**
 * The controller cover's posted tasks: 0 refreshes the audio tracks (polled after the picture
 * starts), 1 turns the position timer back on when no seek-complete event came, 2 sends the seek
 * picked on the seek bar, 3 is the sleep timer (pauses playback), 4 updates the floating audio
 * track entry after layout.
 */
public final class ControllerTask implements Runnable {
    public final ControllerCover cover;
    public final int kind;

    public ControllerTask(ControllerCover cover, int kind) {
        this.cover = cover;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                cover.refreshAudioTrackOptions();
                break;
            case 1:
                cover.timeUpdateEnabled = true;
                break;
            case 2:
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data", cover.mSeekBar.getProgress());
                cover.requestSeek(bundle);
                // Seek complete (-99014) turns the timer on and drops this fallback.
                cover.handler.postDelayed(cover.hideControlsTask, 1000L);
                break;
            case 3:
                cover.timerRunnable = null;
                cover.requestPause(null);
                cover.mStateIcon.setSelected(true);
                cover.mStateIcon.setImageDrawable(ContextCompat.getDrawable(cover.getContext(), 2131231699));
                cover.updateCenterPlayIcon();
                cover.highlightTimerOption(0);
                break;
            default:
                cover.hideAudioTrackEntry();
                break;
        }
    }
}
