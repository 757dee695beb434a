/*
 * Cleans up after one danmaku text view's animation. On cancel or end, it drops the animator from
 * the overlay's list and clears the lane slot at the given position. Only on end is the view also
 * detached from the container.
 */
package com.galveto.jian.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public final class RemoveViewOnAnimationListener extends AnimatorListenerAdapter {
    public final DanmakuOverlay owner;
    public final int position;
    public final TextView view;

    public RemoveViewOnAnimationListener(int position, TextView view, DanmakuOverlay owner) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.owner.animators.remove(animation);
        DanmakuOverlay.clearLaneView(this.position, this.view, this.owner);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.animators.remove(animation);
        DanmakuOverlay.clearLaneView(this.position, this.view, this.owner);
        ViewParent parent = this.view.getParent();
        ViewGroup container = this.owner.container;
        // The parent check skips removal when the view is already detached or sits under a
        // different parent.
        if (parent == container) {
            container.removeView(this.view);
        }
    }
}
