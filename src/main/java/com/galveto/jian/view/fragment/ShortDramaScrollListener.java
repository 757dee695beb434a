/*
 * Reacts to scrolling of the short-drama list. A scroll that starts while unlocked stops playback
 * and its progress display, and scrolling down near the end asks for the next page.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

/** 短剧列表滚动回调，接近底部时加载更多。 */
public final class ShortDramaScrollListener extends RecyclerView.OnScrollListener {
    public final MenuShortDramaFragment fragment;

    public ShortDramaScrollListener(MenuShortDramaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        MenuShortDramaFragment host = fragment;
        // State 0 is SCROLL_STATE_IDLE, which only clears the scrolling flag. Dragging or settling
        // while unlocked counts a scroll and stops playback, the progress bar, auto-play and
        // progress updates.
        if (state == 0) {
            MenuShortDramaFragment.setScrolling(host, false);
        } else if (!MenuShortDramaFragment.isScrollLocked(host)) {
            MenuShortDramaFragment.setScrollCount(host, MenuShortDramaFragment.getScrollCount(host) + 1);
            MenuShortDramaFragment.pausePlayback(host);
            MenuShortDramaFragment.hideProgressBar(host);
            MenuShortDramaFragment.cancelAutoPlay(host);
            MenuShortDramaFragment.stopProgressUpdates(host);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MenuShortDramaFragment host = fragment;
        // Loads more when scrolling down, not locked, not already loading, with more data left,
        // and the last visible row within two of the end. With 10 videos, row 8 or 9 triggers it.
        if (!MenuShortDramaFragment.isScrollLocked(host) && dy > 0 && !MenuShortDramaFragment.isLoadingMore(host) && MenuShortDramaFragment.hasMoreData(host)
                && MenuShortDramaFragment.getListLayoutManager(host).findLastVisibleItemPosition() >= MenuShortDramaFragment.getDramaAdapter(host).videos.size() - 2) {
            MenuShortDramaFragment.loadMore(host);
        }
    }
}
