/*
 * RxJava observer that fills SearchRecordsFragment's list. onSubscribe stores the disposable on
 * the fragment. onNext turns each Videos section into a vlayout adapter, appends it to the
 * fragment's delegate adapter and then notifies one inserted range. onError logs the error and
 * closes the refresh header as failed. Both onComplete and onError end by calling resetLoad.
 */
package com.galveto.jian.view.fragment;

import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoRankItem;
import app.ui.list.VideoTypeHeaderItem;
import app.ui.list.VideosTitleAdapter;

import com.galveto.jian.base.Videos;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.Iterator;
import java.util.List;

public final class SearchRecordsObserver implements Observer {
    public final SearchRecordsFragment fragment;

    public SearchRecordsObserver(SearchRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        SearchRecordsFragment.resetLoad(fragment);
    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        SmartRefreshLayout smartRefreshLayout = fragment.refreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(0, false, null);
        }
        SearchRecordsFragment.resetLoad(fragment);
    }

    @Override
    public final void onNext(Object result) {
        // The result is assumed to be a list of Videos; any other element type fails at the cast
        // inside the loop.
        List videos = (List<Videos>) result;
        SearchRecordsFragment searchRecordsFragment = fragment;
        SmartRefreshLayout smartRefreshLayout = searchRecordsFragment.refreshLayout;
        if (smartRefreshLayout != null) {
            // The refresh header is closed before the empty check, so an empty or null result
            // still stops the spinner but adds nothing.
            smartRefreshLayout.finishRefresh(true);
        }
        if (videos == null || videos.size() == 0) {
            return;
        }
        Iterator it = videos.iterator();
        // insertedCount must match the rows appended for the range notify. rankIndex counts only
        // rank sections, so they are numbered 0, 1, 2 in list order.
        int insertedCount = 0;
        int rankIndex = 0;
        while (it.hasNext()) {
            Videos video = (Videos) it.next();
            // Types 1 and 2 both become a slide adapter, and type 5 falls to the final else and
            // becomes a type header.
            if (video.getItemType() == 2 || video.getItemType() == 1) {
                HomeSlideAdapter homeSlideAdapter = new HomeSlideAdapter(searchRecordsFragment, new LinearLayoutHelper(), video);
                SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(homeSlideAdapter);
            } else if (video.getItemType() != 5) {
                if (video.getItemType() == 14) {
                    SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(new VideosTitleAdapter(video));
                } else if (video.getItemType() == 3) {
                    // The arrangement size is used both as the grid's span count and as an adapter
                    // argument. For example, sections of type 14, type 3 with six videos, type 10,
                    // type 10 and type 7 give insertedCount 1 + 6 + 1 + 1 = 9, with ranks 0 and 1.
                    VideoGridAdapter2 videoGridAdapter2 = new VideoGridAdapter2(searchRecordsFragment, video.getArrangementSize(), new GridLayoutHelper(video.getArrangementSize()), video);
                    SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(videoGridAdapter2);
                    // For a grid, insertedCount is increased by the grid's getVideos_size(), and
                    // continue skips the shared increment below.
                    insertedCount += video.getVideos_size();
                    continue;
                } else if (video.getItemType() == 4) {
                    HorizontalVideoItem2 horizontalVideoItem2 = new HorizontalVideoItem2(searchRecordsFragment, new LinearLayoutHelper(), video);
                    SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(horizontalVideoItem2);
                } else if (video.getItemType() == 10) {
                    VideoRankItem videoRankItem = new VideoRankItem(rankIndex, new LinearLayoutHelper(), video);
                    SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(videoRankItem);
                    rankIndex++;
                } else {
                    // An unknown type adds nothing and skips the increment, so type 7 in that
                    // example counts for 0.
                    continue;
                }
            } else {
                VideoTypeHeaderItem videoTypeHeaderItem = new VideoTypeHeaderItem(new LinearLayoutHelper(), video);
                SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).addItem(videoTypeHeaderItem);
            }
            insertedCount++;
        }
        // The range is taken to end at the adapter's item count. With 12 items and insertedCount 3,
        // positions 9 to 11 are notified.
        SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).notifyItemRangeInserted(
                SearchRecordsFragment.getBaseDelegateAdapter(searchRecordsFragment).getItemCount() - insertedCount, insertedCount);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        SearchRecordsFragment.setDisposable(fragment, disposable);
    }
}
