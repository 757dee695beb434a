/*
 * Receives one filtered video load for PluginAllVideosFragment, tagged with the type id and vodId
 * it was requested for. Results whose tid no longer matches fragment.typeId are dropped, so a late
 * response after the user switches type cannot overwrite the new type. Success caches the list
 * under vodId, builds headers, and sets cacheLoaded true and fromFilter false. An error sets
 * cacheLoaded false and fromFilter true.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.FilterHeaderCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class PluginVideosObserver implements Observer<List<Videos>> {

    public final PluginAllVideosFragment fragment;

    public final int tid;

    public final String vodId;

    public PluginVideosObserver(PluginAllVideosFragment fragment, int tid, String vodId) {
        this.fragment = fragment;
        this.tid = tid;
        this.vodId = vodId;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<Videos> videos) {
		if (tid != fragment.typeId) {
			return;
		}
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.finishRefresh(true);
		}
		// The flags are reset on every success path, including an empty result or no headers, so
		// the fragment never stays in its filtering state after a reply.
		if (videos == null || videos.size() == 0) {
			fragment.cacheLoaded = true;
			fragment.fromFilter = false;
			return;
		}

		FilterHeaderCache.putCachedVideos(vodId, videos);
		ArrayList<Videos> headers = fragment.buildVideoItems(videos);
		if (headers.size() <= 0 || fragment.adapter == null) {
			fragment.cacheLoaded = true;
			fragment.fromFilter = false;
			return;
		}
		fragment.replaceHeaders(headers);
		fragment.cacheLoaded = true;
		fragment.fromFilter = false;
    }

    @Override
    public void onError(Throwable e) {
		// The stack trace is printed before the type check, so errors from stale requests are
		// still logged.
		e.printStackTrace();
		if (tid != fragment.typeId) {
			return;
		}
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.finishRefresh(0, false, null);
		}
		fragment.cacheLoaded = false;
		fragment.fromFilter = true;
    }

    @Override
    public void onComplete() {
    }
}
