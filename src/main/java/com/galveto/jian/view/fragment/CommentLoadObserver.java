/*
 * Receives a loaded list of comment entries for a short-drama video and rebuilds the comment list
 * from it. onSubscribe hands the Disposable to the fragment so the request can be cancelled there.
 * onNext filters the entries into ForumAdapter sections, refills the shared items list and pushes
 * it to the composite adapter, then refreshes the header count and empty view through fragment
 * helpers. onError only shows a failure message in the count view.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class CommentLoadObserver implements Observer<List<Videos>> {
    public final MenuShortDramaFragment fragment;
    public final Video video;
    public final ArrayList items;
    public final CompositeVideoAdapter listAdapter;
    public final ForumActionListener adapter;
    public final TextView headerView;
    public final TextView countView;

    public CommentLoadObserver(MenuShortDramaFragment fragment, ForumActionListener adapter, ArrayList items, CompositeVideoAdapter listAdapter, Video video, TextView headerView, TextView countView) {
        this.fragment = fragment;
        this.video = video;
        this.items = items;
        this.listAdapter = listAdapter;
        this.adapter = adapter;
        this.headerView = headerView;
        this.countView = countView;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        MenuShortDramaFragment.setCommentsDisposable(fragment, disposable);
    }

    @Override
    public final void onNext(List<Videos> videosData) {
        // Collects one ForumAdapter per qualifying entry; a null input list leaves it empty, which
        // still clears the displayed comments below.
        ArrayList videos = new ArrayList<Videos>();
        if (videosData != null) {
            for (Videos data : videosData) {
                Forum forum = data == null ? null : data.getForum();
                // An entry is kept only when it is non-null, has item type 13, carries a forum,
                // and that forum is not official per CommonUtils; e.g. entries of types 13, 13 and
                // 5, with the second one official, yield one adapter.
                if (data != null
                        && data.getItemType() == 13
                        && forum != null
                        && !CommonUtils.isOfficialForum(forum)) {
                    videos.add(new ForumAdapter(new LinearLayoutHelper(), forum, adapter));
                }
            }
        }
        // items is the list object passed to the constructor, so it is cleared and refilled in
        // place rather than replaced, keeping the caller's reference in step.
        items.clear();
        items.addAll(videos);
        listAdapter.setAdapters(items);
        // The header helper's return value feeds the display-count sync, so the header must be
        // updated first.
        MenuShortDramaFragment.syncCommentDisplayCount(MenuShortDramaFragment.updateShortCommentHeader2(fragment, video, headerView, items), video, fragment);
        MenuShortDramaFragment.updateCommentEmptyView(fragment, countView, items.size());
    }

    @Override
    public final void onError(Throwable throwable) {
        // With no count view there is nowhere to report the failure, so the error is dropped.
        if (countView == null) {
            return;
        }
        countView.setVisibility(View.VISIBLE);
        countView.setText("评论暂时加载失败");
    }

    @Override
    public final void onComplete() {
    }
}
