package controls;

import android.view.ViewTreeObserver;

import com.galveto.jian.view.video.cover.ControllerCover;
import com.galveto.jian.view.video.cover.CoverRefreshRunnable;

/**
 * When the window gets focus back in full screen (the system bars hide again), the controller
 * re-lays its bars under the new insets and shows itself (CoverRefreshRunnable 0).
 */
public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final ControllerCover cover;

    public WindowFocusListener(ControllerCover cover) {
        this.cover = cover;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && cover.fullScreen && cover.getView() != null) {
            cover.getView().post(new CoverRefreshRunnable(cover, cover.getView(), 0));
        }
    }
}
