/*
 * Applies one page of short-drama videos to the fragment's list. With refresh set, the page
 * replaces the adapter's items; otherwise it is appended. It then updates paging state and the
 * empty view, and either opens a pending drama or asks to play the current page. Errors clear the
 * loading state and still honour a pending open.
 */
package com.galveto.jian.view.fragment;

import app.ui.list.VideoListAdapter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class ShortDramaPageObserver implements Observer {
	public ShortDramaPageObserver(MenuShortDramaFragment fragment, boolean refresh) {
		this.fragment = fragment;
        this.refresh = refresh;
	}

	@Override
	public final void onComplete() {
		// onNext already clears loading. This call covers a stream that completes without
		// emitting.
		MenuShortDramaFragment.clearLoading(fragment);
	}

	@Override
	public final void onError(Throwable th) {
		MenuShortDramaFragment.clearLoading(fragment);
		MenuShortDramaFragment.hideLoading(fragment);
		if (MenuShortDramaFragment.getPendingOpenVideo(fragment) != null) {
			MenuShortDramaFragment.openPendingDrama(fragment);
		} else {
			MenuShortDramaFragment.updateEmptyState2(fragment);
		}
	}

	@Override
	public final void onNext(Object androidxCollectionsObjectList) {
		final List list = (List) androidxCollectionsObjectList;
		MenuShortDramaFragment.clearLoading(fragment);
		MenuShortDramaFragment.hideLoading(fragment);
		if (refresh) {
			// Replace the whole list
			VideoListAdapter adapter = MenuShortDramaFragment.getAdapter(fragment);
			ArrayList items = adapter.videos;
			items.clear();
			// On refresh, a null list leaves the list empty, and the full notify redraws it.
			if (list != null) {
				items.addAll(list);
			}
			adapter.notifyDataSetChanged();
		} else {
			// Add the new page after the current items
			VideoListAdapter adapter = MenuShortDramaFragment.getAdapter(fragment);
			ArrayList items = adapter.videos;
			// Appending notifies only the inserted range, starting at the old size. For example,
			// 20 existing items plus a page of 8 inserts positions 20 to 27. An empty or null page
			// changes nothing.
			if (list != null && !list.isEmpty()) {
				int size = items.size();
				items.addAll(list);
				adapter.notifyItemRangeInserted(size, list.size());
			}
		}
		final int n = (list == null) ? 0 : list.size();
		// A page of at least 8 items marks more as available, while a page of 5 sets hasMore to
		// false. The page counter only advances on a non-empty result, so an empty one keeps the
		// same page number.
		MenuShortDramaFragment.setHasMore(fragment, n >= 8);
		if (n > 0) {
			MenuShortDramaFragment.setPage2(fragment, MenuShortDramaFragment.getPage(fragment) + 1);
		}
		MenuShortDramaFragment.updateEmptyState2(fragment);
		if (MenuShortDramaFragment.getPendingOpenVideo(fragment) != null) {
			MenuShortDramaFragment.openPendingDrama(fragment);
		} else {
			MenuShortDramaFragment.requestCurrentPagePlay(fragment, true);
		}
	}

	@Override
	public final void onSubscribe(Disposable disposable) {
		MenuShortDramaFragment.setDisposable(fragment, disposable);
	}

	public final MenuShortDramaFragment fragment;
    public final boolean refresh;
}
