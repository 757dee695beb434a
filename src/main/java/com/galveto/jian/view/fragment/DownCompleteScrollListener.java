/*
 * Pauses the fragment's Glide image requests while the list is settling after a fling (state 2)
 * and resumes them when it is idle (0) or being dragged (1).
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

public final class DownCompleteScrollListener extends RecyclerView.OnScrollListener {
    public final DownCompleteAllFragment fragment;

    public DownCompleteScrollListener(DownCompleteAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        DownCompleteAllFragment fragment = this.fragment;
        // States 0 and 1 fall through to resume and state 2 pauses; any other value returns
        // without touching the request manager.
        if (i != 0 && i != 1) {
            if (i != 2) {
                return;
            }
            com.galveto.jian.utils.AppHelper.getFragmentGlideManager(fragment).pauseRequests();
            return;
        }
        com.galveto.jian.utils.AppHelper.getFragmentGlideManager(fragment).resumeRequests();
    }
}
