/*
 * Serves two kinds of animation updates, chosen by kind. Kind 0 feeds the animated fraction to an
 * app bar's background and foreground drawables. Any other kind asks a state drawable to redraw
 * while its state reports an active animation. target and extra must match the chosen kind, since
 * each branch casts them.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

import graphics.DrawableState;
import graphics.StateDrawable;

import drawable.TintableDrawable;

public final class DrawableAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object  target;
    public final Object  extra;
    public final int     kind;

    public DrawableAnimationListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // A kind 0 listener whose target is not an AppBarLayout, or whose extra is not a
        // TintableDrawable, fails at these casts with ClassCastException. The default branch's
        // casts to StateDrawable and DrawableState fail the same way.
        switch (kind) {
            case 0:

                AppBarLayout  __this = ((AppBarLayout )target);
                TintableDrawable background = (TintableDrawable) extra;
                int unused = AppBarLayout.B;
                final float alpha = (Float) animator.getAnimatedValue();
                background.setInterpolation(alpha);
                Drawable foreground = __this.x;
                // instanceof is false for null, so an app bar without a foreground drawable only
                // updates its background.
                if (foreground instanceof TintableDrawable) {
                    ((TintableDrawable) foreground).setInterpolation(alpha);
                }
                Iterator iterator = __this.r.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    throw new ClassCastException();
                }
                Iterator overScrollIterator = __this.s.iterator();
                if (overScrollIterator.hasNext()) {
                    overScrollIterator.next();
                    throw new ClassCastException();
                }
                break;
            default:

                StateDrawable __this2 = (StateDrawable)target;
                DrawableState state = (DrawableState)extra;
                // A redraw is requested only when the state is animating, its animationType is not
                // 0 and the drawable is visible. Otherwise the frame passes without invalidation.
                if (state.isAnimating(true)) {
                    if (state.animationType != 0) {
                        if (__this2.isVisible()) {
                            __this2.invalidateSelf();
                        }
                    }
                }
                break;
        }
    }

}
