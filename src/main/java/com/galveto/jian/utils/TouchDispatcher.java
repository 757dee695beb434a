/*
 * Touch listener whose behaviour is chosen by kind. Kind 0 pauses a danmaku item's animator while
 * a finger is down and resumes it on release. Any other kind passes the touch to
 * MenuUserFragment.onSettingsSpinnerTouch with a spinner, and target and extra are cast to the
 * types each kind needs.
 */
package com.galveto.jian.utils;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.view.fragment.MenuUserFragment;

/** 触摸事件分发（kind=0 按住弹幕时暂停其动画，其余交给 MenuUserFragment 处理下拉框触摸） */
public final class TouchDispatcher implements android.view.View.OnTouchListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Argument order is target, extra, kind, which differs from the order the fields are declared
     * in.
     */
    public TouchDispatcher(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        switch (kind) {
            // The animator is read from element 0 at touch time, so a value stored into that array
            // after the listener is made is still used.
            case 0: return onTouchDanmakuDelayed((DanmakuItem) target, (android.animation.ObjectAnimator[]) extra, v, event);
            default: return MenuUserFragment.onSettingsSpinnerTouch((MenuUserFragment) target, (androidx.appcompat.widget.AppCompatSpinner) extra, v, event);
        }
    }

    private static boolean onTouchDanmakuDelayed(DanmakuItem danmakuItem, ObjectAnimator[] animators,
                                                 View v, MotionEvent event) {
        // Items with a non-positive id never pause.
        if (danmakuItem.getDanmaku_id() > 0) {
            ObjectAnimator animator = animators[0];
            if (animator != null) {
                // Pause applies only to a started animator and resume only to a paused one, so a
                // touch on a finished or never-started animator changes nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && animator.isStarted()) {
                    animator.pause();
                } else if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && animator.isPaused()) {
                    animator.resume();
                }
            }
        }
        // Always returns false, so the touch is not consumed and the view still gets its normal
        // touch and click handling.
        return false;
    }
}
