/*
 * Ties a view's visibility to an animator in one of two modes fixed by the constructor. In view
 * mode the visible flag decides whether the view is shown at start or hidden at end. In controller
 * mode the button controller's animation state is tracked from start to end, and the flag is
 * reused to remember a cancel, so the button is hidden at the end only when the run was not
 * cancelled.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import fab.ButtonAnimationController;

public final class ToggleAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final Object target;
    /**
     * Mutable: in view mode it is the requested visibility; in controller mode start resets it to
     * false and cancel sets it to true.
     */
    public boolean visible;

    public ToggleAnimatorListener(boolean visible, View target) {
        this.type = 0;
        this.visible = visible;
        this.target = target;
    }

    public ToggleAnimatorListener(ButtonAnimationController target) {
        this.type = 1;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (type) {
            case 1:
                visible = true;
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                // 4 is View.INVISIBLE, so the view keeps its layout space while hidden.
                if (!visible) {
                    ((View) target).setVisibility(4);
                    return;
                }
                return;
            default:
                ButtonAnimationController controller = (ButtonAnimationController) target;
                controller.animState = 0;
                controller.currentAnimator = null;
                if (!visible) {
                    // Reached only when no cancel came between start and end, since a cancel sets
                    // visible to true.
                    controller.view.setVisibilityInternal(4, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (type) {
            case 0:
                if (visible) {
                    ((View) target).setVisibility(0);
                    return;
                }
                return;
            default:
                ButtonAnimationController controller = (ButtonAnimationController) target;
                controller.view.setVisibilityInternal(0, false);
                // animState 1 and the recorded animator mark this run in the controller until end
                // resets them to 0 and null.
                controller.animState = 1;
                controller.currentAnimator = animator;
                visible = false;
                return;
        }
    }
}
