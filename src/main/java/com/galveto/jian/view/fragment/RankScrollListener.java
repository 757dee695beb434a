/*
 * Rechecks the back-to-top button on every scroll callback, in any direction and at any distance,
 * by delegating to MenuRankFragment.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

/** 排行列表滚动回调。 */
public final class RankScrollListener extends RecyclerView.OnScrollListener {
    public final MenuRankFragment fragment;

    public RankScrollListener(MenuRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MenuRankFragment.callUpdateBackTopButton(fragment);
    }
}
