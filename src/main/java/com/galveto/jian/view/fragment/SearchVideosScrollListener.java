/*
 * Scroll listener for the search results list that pauses Glide image loading while the list
 * settles after a fling, resumes it when idle or dragged, and refreshes the back-to-top button on
 * every scroll.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class SearchVideosScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    public final SearchVideosFragment fragment;

    public SearchVideosScrollListener(SearchVideosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        SearchVideosFragment f = this.fragment;
        switch (newState) {
            // State 2 is SCROLL_STATE_SETTLING, so rows flying past do not start image fetches; 0
            // and 1 (idle, dragging) resume loading.
            case 2:
                AppHelper.getFragmentGlideManager(f).pauseRequests();
                return;
            case 0:
            case 1:
                AppHelper.getFragmentGlideManager(f).resumeRequests();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        SearchVideosFragment.updateBackTopButton2(this.fragment);
    }
}
