/*
 * Pauses Glide image requests for HomeMainFragment while its list is settling after a fling. It
 * resumes them when the list is idle or being dragged, so loading happens only when the list is
 * still or under direct touch.
 */
package com.galveto.jian.view.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class HomeScrollListener extends RecyclerView.OnScrollListener {

    public final HomeMainFragment fragment;

    public HomeScrollListener(HomeMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                AppHelper.getFragmentGlideManager(fragment).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                AppHelper.getFragmentGlideManager(fragment).pauseRequests();
                break;
        }
    }
}
