/*
 * Applies a ranking request's result to MenuRankFragment only while requestId still equals the
 * fragment's current request sequence, so replies from superseded requests are ignored. On success
 * it caches non-empty data under tag and renders. On error it reports the failure, then renders an
 * empty list or restores the current one. The subscription is handed to the fragment when it
 * starts.
 */
package com.galveto.jian.view.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/** 排行数据请求的结果处理，过期请求的结果被忽略。 */
public final class RankObserver implements Observer {
    public final boolean flag;
    public final MenuRankFragment fragment;
    public final int requestId;
    public final String tag;

    public RankObserver(int requestId, MenuRankFragment fragment, String tag, boolean flag) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.tag = tag;
        this.flag = flag;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        MenuRankFragment host = fragment;
        if (requestId != MenuRankFragment.getRankRequestSeq(host)) return;
        MenuRankFragment.callReportRankError(host, e);
        // With no rows shown yet, an empty list is rendered with flag passed through; otherwise
        // the rows already on screen are kept.
        if (MenuRankFragment.getRankAdapter(host).items.size() == 0) MenuRankFragment.callRenderRank(host, new ArrayList(), flag);
        else MenuRankFragment.callRestoreRankList(host);
    }

    @Override
    public final void onNext(Object t) {
        List result = (List) t;
        MenuRankFragment host = fragment;
        if (requestId != MenuRankFragment.getRankRequestSeq(host)) return;
        // Only non-empty results are cached, so an empty reply never replaces a cached page,
        // though it is still rendered.
        if (result != null && !result.isEmpty()) com.galveto.jian.utils.VideoPageCache.putCachedVideos(tag, result);
        MenuRankFragment.callRenderRank(host, MenuRankFragment.callExtractVideos(host, result), flag);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        MenuRankFragment.setVideosDisposable(fragment, d);
    }
}
