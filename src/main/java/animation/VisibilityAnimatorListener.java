/*
 * Cross-swaps two views around an animation. When showing, the first view is made visible at start
 * while the second is made transparent and invisible. When hiding, nothing happens at start; at
 * end the first view becomes invisible and the second is restored to full opacity and made
 * visible.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean show;
    public final View firstView;
    public final View secondView;

    public VisibilityAnimatorListener(boolean show, View firstView, View secondView) {
        this.show = show;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!show) {
            firstView.setVisibility(4);
            View view = secondView;
            view.setAlpha(1.0F);
            view.setVisibility(0);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (show) {
            View view = firstView;
            view.setVisibility(0);
            View view2 = secondView;
            view2.setAlpha(0.0F);
            view2.setVisibility(4);
        }
    }
}
