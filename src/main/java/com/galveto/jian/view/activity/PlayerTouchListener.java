/*
 * Watches touches on a RecyclerView in PlayerActivity to detect swipes between detail tabs without
 * consuming any event. A gesture is tracked from ACTION_DOWN to ACTION_UP, and only the net
 * displacement is passed to the activity. A touch that starts on a horizontal child, as
 * PlayerActivity judges it, is not tracked.
 */
package com.galveto.jian.view.activity;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class PlayerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        public final PlayerActivity activity;
        /**
         * True while a tracked gesture is in progress; cleared on up and on cancel.
         */
        public boolean dragging;
        public float downX;
        public float downY;

        public PlayerTouchListener(PlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            int action = e.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = !PlayerActivity.isTouchOnHorizontalChildOf(activity, rv, e.getRawX(), e.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        // dx and dy are the net offset from the down point, e.g. down at (100, 50)
                        // and up at (20, 55) gives dx = -80, dy = 5.
                        PlayerActivity.callHandleDetailTabSwipe(activity, dx, dy);
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }
            // Always false, so the RecyclerView keeps scrolling and its children still receive
            // every event.
            return false;
        }
    }
