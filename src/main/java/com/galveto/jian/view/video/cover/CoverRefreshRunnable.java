/*
 * Applies a deferred refresh to a cover, with the index deciding both the job and how the cover
 * and payload are cast. Index 0 expects a ControllerCover and its host View and relayouts the host
 * and the controller's top bar, bottom bar and progress views before showing the controller. Any
 * other index expects a LoadingCover and a String and shows that string in the loading text view.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.kk.taurus.playerbase.receiver.BaseCover;

public final class CoverRefreshRunnable implements Runnable {
    public final BaseCover cover;
    public final int index;
    public final Object obj;

    public CoverRefreshRunnable(BaseCover cover, Object obj, int index) {
        this.cover = cover;
        this.index = index;
        this.obj = obj;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                // If the index is paired with the wrong cover or object type, these casts throw
                // ClassCastException.
                View host = (View) obj;
                ControllerCover controller = (ControllerCover) cover;
                controller.postLayoutUpdate();
                // Insets are requested again before the relayout so the layout pass can use the
                // current window insets.
                ViewCompat.requestApplyInsets(host);
                host.requestLayout();
                host.invalidate();
                if (controller.mTopContainer != null) {
                    controller.mTopContainer.requestLayout();
                    controller.mTopContainer.invalidate();
                }
                if (controller.mBottomContainer != null) {
                    controller.mBottomContainer.requestLayout();
                    controller.mBottomContainer.invalidate();
                }
                if (controller.mSeekBar != null) {
                    controller.mSeekBar.requestLayout();
                    controller.mSeekBar.invalidate();
                }
                if (controller.mBottom_progress != null) {
                    controller.mBottom_progress.requestLayout();
                    controller.mBottom_progress.invalidate();
                }
                controller.setControllerVisible(true);
                break;
            default:
                String text = (String) obj;
                LoadingCover loadingCover = (LoadingCover) cover;
                loadingCover.coverPlayerLoadingViewTextview.setVisibility(View.VISIBLE);
                loadingCover.coverPlayerLoadingViewTextview.setText(text);
                break;
        }

    }
}
