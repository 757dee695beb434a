/*
 * Pauses Glide requests for the plugin menu fragment while a fling settles and resumes them when
 * the list is idle or being dragged, the same rule as the download fragment's scroll listener.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class PluginScrollListener extends RecyclerView.OnScrollListener {
	public final MenuPluginFragment fragment;

	public PluginScrollListener(MenuPluginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		MenuPluginFragment fragmentRef = this.fragment;
		if (scrollState != RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
			// A scroll state other than these three leaves Glide unchanged.
			if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) return;
			AppHelper.getFragmentGlideManager(fragmentRef).pauseRequests();
			return;
		}
		AppHelper.getFragmentGlideManager(fragmentRef).resumeRequests();
	}
}
