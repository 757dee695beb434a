/*
 * Pauses the activity-level Glide requests while PluginAllVideosFragment's list is settling after
 * a fling. It resumes them when the list is idle or being dragged.
 */
package com.galveto.jian.view.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.activity.MainActivity;

public final class PluginScrollListener2 extends RecyclerView.OnScrollListener {

    public final PluginAllVideosFragment fragment;

    public PluginScrollListener2(PluginAllVideosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The cast means the fragment must be hosted by MainActivity. The early return avoids
        // touching Glide for a destroyed activity, which Glide rejects.
        if (Utils.isDestroy((MainActivity) fragment.getActivity())) return;
		switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
			case RecyclerView.SCROLL_STATE_DRAGGING:
                AppHelper.getActivityGlideManager(fragment.getActivity()).resumeRequests();
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
                AppHelper.getActivityGlideManager(fragment.getActivity()).pauseRequests();
				break;
		}
    }
}
