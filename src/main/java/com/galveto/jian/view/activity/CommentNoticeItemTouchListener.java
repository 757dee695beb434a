/*
 * Turns a mostly horizontal drag across the comment notice RecyclerView into a tab switch on
 * CommentNoticeActivity. onInterceptTouchEvent records where the finger went down and claims the
 * gesture once the drag passes the threshold. RecyclerView then sends the rest of the gesture to
 * onTouchEvent, which reports the total horizontal distance when the finger lifts. downX, downY
 * and swiping are per-gesture state shared by the two callbacks.
 */
package com.galveto.jian.view.activity;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public final class CommentNoticeItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public float downX;
    public float downY;
    public boolean swiping;
    public final CommentNoticeActivity activity;
    public final int touchSlop;

    public CommentNoticeItemTouchListener(CommentNoticeActivity commentNoticeActivity) {
        this.activity = commentNoticeActivity;
        this.touchSlop = ViewConfiguration.get(commentNoticeActivity).getScaledTouchSlop();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener, androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // ACTION_DOWN resets the gesture and returns false, so taps and vertical scrolling still
        // reach the list and its children.
        if (motionEvent.getActionMasked() == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.swiping = false;
            return false;
        }
        if (motionEvent.getActionMasked() == 2) {
            float dx = motionEvent.getX() - this.downX;
            float dy = motionEvent.getY() - this.downY;
            // The drag must exceed three touch slops and also be 1.25 times the vertical movement.
            // With a slop of 8, dx 30 and dy 20 pass (30 > 24 and 30 > 25), while dx 30 and dy 25
            // fail (30 < 31.25).
            if (Math.abs(dx) > this.touchSlop * 3 && Math.abs(dx) > Math.abs(dy) * 1.25f) {
                this.swiping = true;
                // Any scroll or fling in progress is stopped before the gesture is taken over.
                recyclerView.stopScroll();
                return true;
            }
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener, androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // On ACTION_UP the signed distance is passed on, so its sign tells the activity the swipe
        // direction.
        if (motionEvent.getActionMasked() == 1 && this.swiping) {
            CommentNoticeActivity.switchTabBySwipeFor(this.activity, motionEvent.getX() - this.downX);
        }
        // Both ACTION_UP and ACTION_CANCEL end the gesture, so a cancelled swipe never switches
        // tabs.
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            this.swiping = false;
        }
    }
}
