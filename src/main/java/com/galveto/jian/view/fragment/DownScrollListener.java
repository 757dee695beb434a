/*
 * Pauses Glide image requests for the download fragment while a fling settles, and resumes them
 * when the list is idle or being dragged, so images load only when the list is not flinging.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class DownScrollListener extends RecyclerView.OnScrollListener {
	public final DownFragment fragment;

	public DownScrollListener(DownFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		DownFragment fragmentRef = this.fragment;
		if (scrollState != RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
			// A state other than the three RecyclerView constants leaves Glide unchanged.
			if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) return;
			AppHelper.getFragmentGlideManager(fragmentRef).pauseRequests();
			return;
		}
		AppHelper.getFragmentGlideManager(fragmentRef).resumeRequests();
	}
}
