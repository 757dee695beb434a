/*
 * Animator listener that toggles one controller bar's visibility at the edges of its animation.
 * When showing, the bar is made visible as the animation starts. When hiding, it is made gone only
 * once the animation ends, so the bar stays on screen for the whole animation either way. A
 * barType of 0 targets the top container, and every other value targets the bottom one.
 */
package com.galveto.jian.view.video.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows or hides the top (type 0) or bottom controller bar around an animation.
 */
public final class BarVisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final int barType;
    public final ControllerCover cover;
    public final boolean show;

    public BarVisibilityAnimatorListener(ControllerCover cover, boolean show, int barType) {
        this.barType = barType;
        this.cover = cover;
        this.show = show;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        switch (barType) {
            case 0:
                if (show) {
                    cover.mTopContainer.setVisibility(View.VISIBLE);
                    // Showing the top bar also reapplies the switch-screen button's visibility
                    // from the cover's current screenSwitchEnabled flag.
                    cover.setSwitchScreenVisible(cover.screenSwitchEnabled);
                }
                break;
            default:
                if (show) {
                    cover.mBottomContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (barType) {
            case 0:
                super.onAnimationEnd(animation);
                if (!show) {
                    cover.mTopContainer.setVisibility(View.GONE);
                }
                break;
            default:
                super.onAnimationEnd(animation);
                if (!show) {
                    cover.mBottomContainer.setVisibility(View.GONE);
                }
                break;
        }
    }
}
