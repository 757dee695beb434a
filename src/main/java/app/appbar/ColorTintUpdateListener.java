/*
 * Drives the app bar's color during an animation. On each frame it turns the animated fraction
 * into one blended color and fills the background drawable with it. It also tints the app bar's
 * foreground drawable when the app bar's recorded color matches the one this listener was built
 * with.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import color.ColorUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

import drawable.TintableDrawable;

public final class ColorTintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout                  appBar;
    public final ColorStateList                tint;
    public final TintableDrawable              background;
    public final Integer                       color;


    public ColorTintUpdateListener(AppBarLayout appBar, ColorStateList tint, TintableDrawable background, Integer color) {
        this.appBar = appBar;
        this.tint = tint;
        this.background = background;
        this.color = color;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final AbstractCollection mOverScrollUpdateListeners = appBar.s;
        final ArrayList         listeners = appBar.r;
        final Float             fraction = (Float) animator.getAnimatedValue();
        // The Float cast means the animator must produce floats, such as one made with
        // ValueAnimator.ofFloat. The fraction, appBar.w and the default color of tint go to
        // ColorUtils.evaluate, whose result becomes the fill.
        final int               value = ColorUtils.evaluate(fraction, appBar.w, tint.getDefaultColor());
        background.setFillColor(ColorStateList.valueOf(value));
        if (appBar.x != null) {
            final Integer color = appBar.y;
            // equals compares the boxed Integer values, which == would not do reliably outside the
            // small cached range. A null this.color never matches, so no tint is applied then.
            if (color != null && color.equals(this.color)) {
                appBar.x.setTint(value);
            }
        }
        if (!listeners.isEmpty()) {
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                Object listener = listeners.get(i);
                i++;
                if (listener != null) {
                    throw new ClassCastException();
                }
                if (background.state.fillColor != null) {
                    throw null;
                }
            }
        }
        if (!mOverScrollUpdateListeners.isEmpty()) {
            Iterator iterator = mOverScrollUpdateListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw new ClassCastException();
            }
        }
    }

}
