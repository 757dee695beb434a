/*
 * Handles the server response to posting a comment or a reply on a short-drama video and updates
 * the comment UI. Every view and list it needs is captured at construction. onSubscribe registers
 * the Disposable with the fragment. onNext builds the submitted entry, inserts it either under the
 * replied-to forum or into the top-level items list, refreshes the adapter, header count and empty
 * state, then resets the input and shows a confirmation. onError turns the throwable into text
 * through the fragment and shows it in the same hint area.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Video;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ForumActionListener;

public final class CommentPostObserver implements Observer<Forum> {
    public final MenuShortDramaFragment fragment;
    public final Video video;
    public final EditText input;
    /**
     * Chooses between reply and top-level comment handling throughout onNext, including which
     * forums are passed on and which confirmation text is shown.
     */
    public final boolean isReply;
    public final Forum forum;
    public final Forum parentForum;
    public final String content;
    public final ArrayList items;
    public final CompositeVideoAdapter listAdapter;
    public final ForumActionListener adapter;
    public final TextView headerView;
    public final TextView countView;
    public final TextView emptyView;
    public final Forum[] forumsA;
    public final Forum[] forumsB;
    public final View container;
    public final TextView hintView;
    public final View progressView;

    public CommentPostObserver(
            MenuShortDramaFragment fragment,
            EditText input,
            boolean isReply,
            Forum forum,
            Forum parentForum,
            String content,
            ArrayList items,
            ForumActionListener adapter,
            CompositeVideoAdapter listAdapter,
            Video video,
            TextView headerView,
            TextView countView,
            TextView emptyView,
            Forum[] forumsA,
            Forum[] forumsB,
            View container,
            TextView hintView,
            View progressView
    ) {
        this.fragment = fragment;
        this.video = video;
        this.input = input;
        this.isReply = isReply;
        this.forum = forum;
        this.parentForum = parentForum;
        this.content = content;
        this.items = items;
        this.listAdapter = listAdapter;
        this.adapter = adapter;
        this.headerView = headerView;
        this.countView = countView;
        this.emptyView = emptyView;
        this.forumsA = forumsA;
        this.forumsB = forumsB;
        this.container = container;
        this.hintView = hintView;
        this.progressView = progressView;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        MenuShortDramaFragment.setCommentDisposable(fragment, disposable);
    }

    @Override
    public final void onNext(Forum data) {
        // The input is cleared first so the posted text does not stay in the box; a null input is
        // tolerated here and again further down.
        if (input != null) {
            input.setText("");
        }
        // For a top-level comment both forums are passed as null, so buildSubmittedForum2 sees no
        // reply target even if the fields were set.
        Forum forum = isReply ? this.forum : null;
        Forum parentForum = isReply ? this.parentForum : null;
        Forum submitted = MenuShortDramaFragment.buildSubmittedForum2(fragment, data, forum, parentForum, content);
        // Replies go into the stored forum; top-level comments are added to items together with
        // the action listener.
        if (isReply) {
            MenuShortDramaFragment.insertSubmittedReplyInto(fragment, this.forum, submitted);
        } else {
            MenuShortDramaFragment.insertSubmittedCommentInto(fragment, items, adapter, submitted);
        }
        // setAdapters runs after either branch, so the composite adapter holds the current items
        // before the header and empty view are recomputed from items.size().
        listAdapter.setAdapters(items);
        MenuShortDramaFragment.syncCommentDisplayCount(MenuShortDramaFragment.updateShortCommentHeader2(fragment, video, headerView, items), video, fragment);
        MenuShortDramaFragment.updateCommentEmptyView(fragment, countView, items.size());
        listAdapter.notifyDataSetChanged();
        // Once the list shows the new entry, the reply target is reset, the keyboard is hidden and
        // focus is dropped, in that order, before the input focus state is reapplied.
        MenuShortDramaFragment.resetShortReplyHint(fragment, input, emptyView, forumsA, forumsB);
        MenuShortDramaFragment.hideCommentKeyboard(fragment, input);
        if (input != null) {
            input.clearFocus();
        }
        MenuShortDramaFragment.applyShortCommentInputFocus2(fragment, container, input, hintView);
        // The confirmation text depends on isReply: a reply-posted message or a comment-posted
        // message.
        MenuShortDramaFragment.showShortCommentHint(fragment, progressView, container, isReply ? "回复已发布" : "评论已发布");
    }

    @Override
    public final void onError(Throwable throwable) {
        String message = MenuShortDramaFragment.formatCommentError(fragment, throwable);
        MenuShortDramaFragment.showShortCommentHint(fragment, progressView, container, message);
    }

    @Override
    public final void onComplete() {
    }
}
