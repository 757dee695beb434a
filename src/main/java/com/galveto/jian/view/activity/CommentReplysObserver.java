/*
 * Receives the reply list for one forum comment from an RxJava source and opens it in a
 * CommentReplysDialog on PlayerActivity. If the source fails, it shows a formatted error message
 * on PlayerActivity instead.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.Forum;
import com.galveto.jian.view.dialog.CommentReplysDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class CommentReplysObserver implements Observer {
    public final PlayerActivity activity;
    public final Forum forum;
    public final boolean replyable;

    /**
     * The replyable flag is not used here; it is only passed through to the dialog.
     */
    public CommentReplysObserver(PlayerActivity playerActivity, Forum forum, boolean z) {
        this.activity = playerActivity;
        this.forum = forum;
        this.replyable = z;
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable disposable) {
    }

    @Override // io.reactivex.Observer
    public final void onNext(Object obj) {
        List list = (List) obj;
        // The raw emitted list goes through PlayerActivity.resolveReplyListOf, together with the
        // parent forum, before it is shown.
        List replies = PlayerActivity.resolveReplyListOf(this.activity, this.forum, list);
        // The video id and player index are read when the list arrives, not when the request was
        // made. CastCallback wraps this observer, which gives the dialog a way back to it.
        CommentReplysDialog commentReplysDialog = new CommentReplysDialog(this.forum, replies, this.activity.video_id, PlayerActivity.callGetForumPlayerIndex(this.activity), this.replyable, new CastCallback(this));
        // Each emission opens a new dialog under the tag "commentReplys".
        commentReplysDialog.show(this.activity.getSupportFragmentManager(), "commentReplys");
    }

    @Override // io.reactivex.Observer
    public final void onError(Throwable th) {
        // The throwable is first turned into display text by the activity, and only that text is
        // shown.
        PlayerActivity.callShowCommentMessage(this.activity, PlayerActivity.callFormatCommentErrorMessage(this.activity, th));
    }

    @Override // io.reactivex.Observer
    public final void onComplete() {
    }
}
