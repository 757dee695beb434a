/*
 * Starts one danmaku text's scroll across the overlay. It places the TextView at the container's
 * right edge and animates translationX until the text is fully past the left edge. It registers
 * the animator in the owning DanmakuOverlay's animator list and per-lane state. The caller passes
 * a one-element array that receives the animator, so it can reach it after run returns.
 */
package com.galveto.jian.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galveto.jian.base.DanmakuItem;

public final class DanmakuScrollTask implements Runnable {
    public final DanmakuOverlay owner;
    public final ObjectAnimator[] animatorHolder;
    public final long durationMs;
    public final TextView textView;
    public final int trackIndex;
    public final int alphaPercent;

    public DanmakuScrollTask(DanmakuOverlay owner, TextView textView, int alphaPercent, long durationMs, DanmakuItem item, FrameLayout.LayoutParams textParams, ObjectAnimator[] animatorHolder, int trackIndex) {
        this.owner = owner;
        this.textView = textView;
        this.alphaPercent = alphaPercent;
        this.durationMs = durationMs;
        this.animatorHolder = animatorHolder;
        this.trackIndex = trackIndex;
    }

    @Override
    public void run() {
        DanmakuOverlay manager = this.owner;
        View container = manager.container;
        // The task may run after the overlay paused or the view was removed; it does nothing then.
        if (manager.paused || this.textView.getParent() == null) {
            return;
        }
        // The text travels its own width plus the container width: from off-screen right to
        // off-screen left.
        float from = container.getWidth();
        float to = -this.textView.getWidth();
        this.textView.setTranslationX(from);
        this.textView.setAlpha(alphaPercent / 100f);
        // Without a given duration, wider texts scroll longer, clamped to 9.5s..13.5s
        long duration = this.durationMs > 0 ? this.durationMs : Math.max(9500L, Math.min(13500L, 9000L + this.textView.getWidth() * 6L));
        TextView view = this.textView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{from, to});
        this.animatorHolder[0] = animator;
        DanmakuOverlay manager2 = this.owner;
        manager2.animators.add(animator);
        int lane = this.trackIndex;
        // Grows the lane list so trackIndex is a valid index before get.
        while (manager2.lanes.size() <= lane) {
            manager2.lanes.add(new TextScaleState());
        }
        TextScaleState state = (TextScaleState) manager2.lanes.get(lane);
        state.textView = view;
        // Speed in pixels per millisecond. A 200 px text in a 1000 px container over 10200 ms
        // gives 1200 / 10200 ≈ 0.118.
        state.scale = (view.getWidth() + container.getWidth()) / ((float) duration);
        // Example: with no given duration, a 200 px text gets 9000 + 1200 = 10200 ms. A 1000 px
        // text gets 15000 ms, clamped to 13500.
        animator.setDuration(duration);
        animator.addListener(new RemoveViewOnAnimationListener(lane, view, manager2));
        animator.start();
        // The animator is started, then paused at once when resumePending is set. It stays
        // registered in animators and can be resumed with the others.
        if (manager2.resumePending) {
            animator.pause();
        }
    }
}
