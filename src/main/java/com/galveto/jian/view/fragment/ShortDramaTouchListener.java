/*
 * Passes every touch on the short-drama list to the fragment and always returns false, so the list
 * never claims the gesture and scrolling and child clicks work as usual.
 */
package com.galveto.jian.view.fragment;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** 短剧列表触摸监听，只观察不拦截。 */
public final class ShortDramaTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final MenuShortDramaFragment fragment;

    public ShortDramaTouchListener(MenuShortDramaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        MenuShortDramaFragment.handleListTouch(fragment, event);
        return false;
    }
}
