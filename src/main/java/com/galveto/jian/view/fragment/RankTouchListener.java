/*
 * Lets MenuRankFragment decide whether to take over touches for swipe handling, using the position
 * given at construction, and resets the swipe state when the gesture ends.
 */
package com.galveto.jian.view.fragment;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** 排行列表触摸监听，抬起或取消时通知页面。 */
public final class RankTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final MenuRankFragment fragment;
    public final int position;

    public RankTouchListener(MenuRankFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return MenuRankFragment.callHandleRankSwipeTouch(fragment, event, position);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = event.getActionMasked();
        // Masked actions 1 and 3 are ACTION_UP and ACTION_CANCEL, so the reset happens on a lift
        // or a cancel.
        if (action == 1 || action == 3) MenuRankFragment.callResetRankSwipeState(fragment);
    }
}
