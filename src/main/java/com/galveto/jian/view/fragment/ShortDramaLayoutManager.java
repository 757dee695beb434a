/*
 * Vertical, non-reversed linear layout that turns off vertical scrolling while the fragment
 * reports a scroll lock. When unlocked, it returns LinearLayoutManager's normal answer.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** 纵向列表布局，锁定时禁止纵向滚动。 */
public final class ShortDramaLayoutManager extends LinearLayoutManager {
    public final MenuShortDramaFragment fragment;

    public ShortDramaLayoutManager(MenuShortDramaFragment fragment, Context context) {
        super(context, VERTICAL, false);
        this.fragment = fragment;
    }

    @Override
    public final boolean canScrollVertically() {
        return !MenuShortDramaFragment.isScrollLocked(fragment) && super.canScrollVertically();
    }
}
