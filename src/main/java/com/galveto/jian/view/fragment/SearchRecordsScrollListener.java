/*
 * Pauses the fragment's Glide image requests while the list is settling after a fling and resumes
 * them once it is idle or being dragged, so images are not loaded for rows that scroll past
 * quickly.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class SearchRecordsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchRecordsFragment fragment;

    public SearchRecordsScrollListener(SearchRecordsFragment searchRecordsFragment) {
        super();
        this.fragment = searchRecordsFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        SearchRecordsFragment searchRecordsFragment = this.fragment;
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states. Any other value leaves
        // requests as they are.
        if (newState != 0 && newState != 1) {
            if (newState != 2) {
                return;
            }
            AppHelper.getFragmentGlideManager(searchRecordsFragment).pauseRequests();
            return;
        }
        AppHelper.getFragmentGlideManager(searchRecordsFragment).resumeRequests();
    }
}
