/*
 * Uses the same swipe threshold as the RecyclerView listener, but as a plain view touch listener
 * that judges the gesture only once, when the finger lifts.
 */
package com.galveto.jian.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class CommentNoticeSwipeTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final CommentNoticeActivity activity;
    public final int touchSlop;

    public CommentNoticeSwipeTouchListener(CommentNoticeActivity commentNoticeActivity) {
        this.activity = commentNoticeActivity;
        this.touchSlop = ViewConfiguration.get(commentNoticeActivity).getScaledTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            // Returning true on ACTION_DOWN is what makes the view deliver the rest of the gesture
            // to this listener.
            return true;
        }
        if (motionEvent.getActionMasked() == 1) {
            float dx = motionEvent.getX() - this.downX;
            float dy = motionEvent.getY() - this.downY;
            // For example, with a slop of 8, dx -40 and dy 10 passes (40 > 24 and 40 > 12.5), and
            // the negative distance goes to the activity.
            if (Math.abs(dx) > this.touchSlop * 3 && Math.abs(dx) > Math.abs(dy) * 1.25f) {
                CommentNoticeActivity.switchTabBySwipeFor(this.activity, dx);
                return true;
            }
        } else if (motionEvent.getActionMasked() == 3) {
            // Only ACTION_CANCEL returns false. Every other event is consumed, so the view's own
            // onTouchEvent, including its click handling, does not run for those events.
            return false;
        }
        return true;
    }
}
