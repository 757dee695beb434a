/*
 * Loads the filter header list for one category of AllVideosActivity, identified by typeId, caches
 * it under cacheKey and builds filter adapters from it. A result is ignored if the activity's
 * typeId has changed since the request. Success, even with an empty list, marks filters loaded and
 * clears the request-on-next-refresh flag. An error marks filters not loaded and sets that flag,
 * so the next refresh requests them again.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.utils.FilterHeaderCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class AllVideosObserver implements Observer<List> {
    public final AllVideosActivity activity;
    public final int typeId;
    public final String cacheKey;

    public AllVideosObserver(AllVideosActivity activity, int typeId, String cacheKey) {
        this.activity = activity;
        this.typeId = typeId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List list) {
        // A stale response exits before touching refreshLayout or the cache.
        if (typeId != activity.typeId) return;
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishRefresh(true);
        }
        if (list == null || list.size() == 0) {
            AllVideosActivity.assignFiltersLoaded(activity, true);
            AllVideosActivity.assignRequestFiltersOnNextRefresh(activity, false);
            return;
        }
        FilterHeaderCache.putCachedVideos(cacheKey, list);
        List temp = AllVideosActivity.callBuildFilterAdapters(activity, list);
        // Existing filter adapters are replaced only when something was built and the delegate
        // adapter exists; otherwise the list stays cached and is still marked loaded.
        if (temp.size() > 0 && AllVideosActivity.baseDelegateAdapterOf(activity) != null) {
            AllVideosActivity.callReplaceFilterAdapters(activity, temp);
        }
        AllVideosActivity.assignFiltersLoaded(activity, true);
        AllVideosActivity.assignRequestFiltersOnNextRefresh(activity, false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (typeId != activity.typeId) return;
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishRefresh(0, false, null);
        }
        AllVideosActivity.assignFiltersLoaded(activity, false);
        AllVideosActivity.assignRequestFiltersOnNextRefresh(activity, true);
    }

    @Override
    public void onComplete() {
    }
}
