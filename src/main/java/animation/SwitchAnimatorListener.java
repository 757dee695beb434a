/*
 * Routes animator callbacks to one of several targets chosen by the integer type, and each case
 * casts target to the class it expects, so a type paired with a target of another class throws
 * ClassCastException. End handlers clear or reset animation bookkeeping on sheet and scroll
 * behaviors, a refresh layout, a floating button controller and a back animation helper. Start is
 * handled only for type 7 and repeat only for types 9 and 10. Any other pairing of type and
 * callback, including 9 and 10 at end, falls through to the adapter's empty default.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.l_2;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fab.ButtonAnimationController;

import indicator.ContiguousColorAnimator;
import indicator.DisjointColorAnimator;

import java.lang.ref.Reference;

import motion.BackAnimationHelper;

import refresh.FinishTask;
import refresh.PostedTask;

import state.RefreshState;

public final class SwitchAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Selects the branch in every callback; values 0 to 11 are handled between them, but no single
     * callback handles all of them.
     */
    public final int type;
    public final Object target;

    public SwitchAnimatorListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (type) {
            // Types 0 to 2 only drop a stored reference on the behavior when the animation ends;
            // nothing else on the behavior changes.
            case 0:
                ((ExpandableTransformationBehavior) target).b_3 = null;
                return;
            case 1:
                ((HideBottomViewOnScrollBehavior) target).k = null;
                return;
            case 2:
                ((HideViewOnScrollBehavior) target).l = null;
                return;
            case 3:
                l_2 textFieldHelper = (l_2) target;
                textFieldHelper.p();
                textFieldHelper.r.start();
                return;
            case 4:
                // After r(5), a layout pass is requested on the view held by W, but only while
                // that reference is set and still returns a view; a missing or cleared reference
                // leaves the branch doing nothing more.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                bottomSheetBehavior.r(5);
                Reference reference = bottomSheetBehavior.W;
                if (reference != null && reference.get() != null) {
                    ((View) bottomSheetBehavior.W.get()).requestLayout();
                    return;
                }
                return;
            case 5:
                // A zero-duration animation leaves the layout untouched, while a null animation is
                // treated like a real one and runs the reset below.
                if (animation != null && animation.getDuration() == 0) {
                    return;
                }
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) target;
                // G0 is cleared before the state checks, so any state change made below already
                // sees it null.
                smartRefreshLayout.G0 = null;
                // Drops to None only when b_3 is 0 and the state is neither None, opening nor
                // dragging. Otherwise it syncs the vice state if it differs.
                if (smartRefreshLayout.b_3 == 0 && smartRefreshLayout.x0 != RefreshState.None && !smartRefreshLayout.x0.isOpening && !smartRefreshLayout.x0.isDragging) {
                    smartRefreshLayout.p(RefreshState.None);
                    return;
                } else if (smartRefreshLayout.x0 != smartRefreshLayout.y0) {
                    smartRefreshLayout.setViceState(smartRefreshLayout.x0);
                    return;
                } else {
                    return;
                }
            case 6:
                // The target is a PostedTask whose own target must be a FinishTask; the cast chain
                // throws if either class differs.
                FinishTask finishTask = (FinishTask) ((PostedTask) target).target;
                // The reverse of the type 5 check: work happens when the animation is null or has
                // a non-zero duration, so a zero-length run skips all of it.
                if (animation == null || animation.getDuration() != 0) {
                    finishTask.layout.C0 = false;
                    // s(true) runs before the Finished check, so that check sees whatever state s
                    // leaves behind.
                    if (finishTask.followUp) {
                        finishTask.layout.s(true);
                    }
                    // Only the Finished state is moved to None; any other state is left as it is.
                    if (finishTask.layout.x0 == RefreshState.Finished) {
                        finishTask.layout.p(RefreshState.None);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                ButtonAnimationController fabController = (ButtonAnimationController) target;
                // Ending returns the controller to animState 0 and forgets the animator that
                // onAnimationStart recorded for this type.
                fabController.animState = 0;
                fabController.currentAnimator = null;
                return;
            case 8:
                BackAnimationHelper backHelper = (BackAnimationHelper) target;
                // Both the view's translation and the helper's offset go back to zero, so the next
                // run starts from rest.
                backHelper.view.setTranslationY(0.0f);
                backHelper.updateOffset(0.0f);
                return;
            case 11:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // Same pattern as type 4: f(5) first, then a relayout of the view held by p while
                // that reference still returns one.
                sideSheetBehavior.f(5);
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (type) {
            case 7:
                ButtonAnimationController fabController = (ButtonAnimationController) target;
                // Start makes the button visible (0 is View.VISIBLE), sets animState 2 and records
                // the animator, so the type 7 end handler can clear both.
                fabController.view.setVisibilityInternal(0, false);
                fabController.animState = 2;
                fabController.currentAnimator = animation;
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (type) {
            case 9:
                super.onAnimationRepeat(animation);
                ContiguousColorAnimator contiguousAnimator = (ContiguousColorAnimator) target;
                // Advances four colors per repeat and wraps by the color count: with 3 colors,
                // index 0 becomes 4 % 3 = 1, then 5 % 3 = 2. An empty color array would throw
                // ArithmeticException here.
                contiguousAnimator.colorIndex = (contiguousAnimator.colorIndex + 4) % contiguousAnimator.spec.indicatorColors.length;
                return;
            case 10:
                super.onAnimationRepeat(animation);
                DisjointColorAnimator disjointAnimator = (DisjointColorAnimator) target;
                // Steps by DELAYS.length instead of a fixed 4, with the same wrap and the same
                // need for a non-empty color array; for example, 4 delays and 3 colors move index
                // 2 to 6 % 3 = 0.
                disjointAnimator.colorIndex = (disjointAnimator.colorIndex + DisjointColorAnimator.DELAYS.length) % disjointAnimator.spec.indicatorColors.length;
                return;
            default:
                super.onAnimationRepeat(animation);
                return;
        }
    }
}
