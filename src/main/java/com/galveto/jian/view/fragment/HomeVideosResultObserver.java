/*
 * Takes a delivered list of videos and, if it still matches the current filter, caches it,
 * replaces the fragment's items and refreshes the filter highlights. Completion, errors and
 * subscription are ignored.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.utils.FilterHeaderCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class HomeVideosResultObserver implements Observer<Object> {
    public final HomeVideosFragment fragment;
    /**
     * Value of listId captured when the request was made, compared with the fragment's current
     * listId on delivery.
     */
    public final int filterSeq;

    public HomeVideosResultObserver(HomeVideosFragment fragment, int filterSeq) {
        super();
        this.fragment = fragment;
        this.filterSeq = filterSeq;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onNext(Object value) {
        List result = (List) value;
        HomeVideosFragment homeFragment = this.fragment;
        int fid = homeFragment.listId;
        ArrayList items = homeFragment.items;
        // Ignore results that belong to an outdated filter selection
        if (this.filterSeq == fid && result != null && !result.isEmpty()) {
            // The key joins the list id and virtual key, e.g. "home_filter:4:" followed by the
            // virtual key.
            FilterHeaderCache.putCachedVideos("home_filter:" + homeFragment.listId + ':' + homeFragment.virtualKey, result);
            items.clear();
            items.addAll(result);
            homeFragment.updateFilterHighlights();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
