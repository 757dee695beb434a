/*
 * Comment-sheet callbacks for one video in a short-drama fragment. The constructor captures the
 * sheet's input field, result view, two forum arrays, adapter, backing list and header text views.
 * Each callback passes the subset it needs, with the forum involved, to a static fragment helper.
 * Selecting or changing a comment enters reply mode, a tap toggles its replies, and a long press
 * asks to delete it.
 */
package com.galveto.jian.view.fragment;

import android.widget.EditText;
import android.widget.TextView;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ForumActionListener;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Video;

import java.util.ArrayList;

public final class ShortDramaForumListener implements ForumActionListener {
	@Override
	public final void onForumChanged(Forum forum, Forum reference) {
		// Passes the changed forum with a separate reference forum. onForumSelected passes the
		// same forum for both.
		MenuShortDramaFragment.enterShortReplyMode2(fragment,
				keywordInput,
				resultView,
				forums,
				otherForums,
				forum,
                reference
		);
	}

	@Override
	public final void onForumClick(final Forum forum) {
		MenuShortDramaFragment.toggleShortCommentReplies2(fragment, forum, adapter);
	}

	@Override
	public final void onForumLongClick(Forum forum) {
        // Only the delete path uses the video, the backing list and both header text views,
        // together with the adapter.
        MenuShortDramaFragment.confirmDeleteShortForum2(fragment, video, forum, adapter, list, titleView, countView);
	}

	@Override
	public final void onForumSelected(Forum forum) {
		MenuShortDramaFragment.enterShortReplyMode2(fragment,
				keywordInput,
				resultView,
				forums,
				otherForums,
				forum,
                forum
		);
	}

    public ShortDramaForumListener(final MenuShortDramaFragment fragment,
			final EditText keywordInput,
			final TextView resultView,
			final Forum[] forums,
			final Forum[] otherForums,
			final CompositeVideoAdapter adapter,
			final Video video,
			final ArrayList list,
			final TextView titleView,
			final TextView countView
	) {
    	this.fragment = fragment;
		this.keywordInput = keywordInput;
		this.resultView = resultView;
		this.forums = forums;
		this.otherForums = otherForums;
		this.adapter = adapter;
		this.video = video;
		this.list = list;
		this.titleView = titleView;
		this.countView = countView;
	}

	public final MenuShortDramaFragment fragment;
	public final EditText keywordInput;
	public final TextView resultView;
	/**
	 * Both arrays are held by reference, so each reply-mode call receives the same array instances
	 * and sees any changes made to their elements.
	 */
	public final Forum[] forums;
	public final Forum[] otherForums;
	public final CompositeVideoAdapter adapter;
	public final Video video;
	public final ArrayList list;
	public final TextView titleView;
	public final TextView countView;
}
