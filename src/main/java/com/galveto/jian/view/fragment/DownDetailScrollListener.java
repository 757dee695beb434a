/*
 * Pauses the download-detail fragment's image requests during a fling's settling phase and resumes
 * them when the list is dragged or idle.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class DownDetailScrollListener extends RecyclerView.OnScrollListener {
	public DownDetailScrollListener(DownDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
		// DRAGGING and IDLE both resume, so images load again once the user takes control or
		// scrolling stops. Unknown states change nothing.
		switch (newState) {
			case RecyclerView.SCROLL_STATE_DRAGGING:
				AppHelper.getFragmentGlideManager(fragment).resumeRequests();
				break;

			case RecyclerView.SCROLL_STATE_SETTLING:
				AppHelper.getFragmentGlideManager(fragment).pauseRequests();
				break;

			case RecyclerView.SCROLL_STATE_IDLE:
				AppHelper.getFragmentGlideManager(fragment).resumeRequests();
				break;

			default:
				break;
		}
	}

	public final DownDetailFragment fragment;
}
