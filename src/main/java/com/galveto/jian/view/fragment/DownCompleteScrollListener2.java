/*
 * Pauses image requests for the completed-downloads fragment while its list coasts after a fling,
 * and resumes them when the user drags or the list comes to rest.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

public final class DownCompleteScrollListener2 extends RecyclerView.OnScrollListener {
	public DownCompleteScrollListener2(DownCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
		// Only SETTLING pauses. DRAGGING and IDLE both resume, so loading restarts as soon as a
		// fling ends or a finger takes over again. Any other state leaves requests as they are.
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

	public final DownCompleteFragment fragment;
}
