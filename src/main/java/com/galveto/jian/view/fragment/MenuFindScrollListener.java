package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

/**
 * Pauses the fragment's image loading while the list settles after a fling and resumes it
 * otherwise.
 */
public final class MenuFindScrollListener extends RecyclerView.OnScrollListener {
	public MenuFindScrollListener(MenuFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
		// DRAGGING and IDLE both resume, and only SETTLING pauses. Any other state is
		// ignored.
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

	public final MenuFindFragment fragment;
}
