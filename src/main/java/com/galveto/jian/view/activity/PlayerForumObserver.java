/*
 * Observes a comment submission from PlayerActivity. onSubscribe stores the Disposable in the
 * activity, and onNext hands each returned Forum to callHandleSubmittedForum together with the
 * stored forum, fallback, cache flag and source name. Completion and error both end with
 * setCommentSubmitting and clearReplyInputOf.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.Forum;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PlayerForumObserver implements Observer {

    public final PlayerActivity activity;
    public final Forum forum;
    public final Forum fallbackForum;
    public final boolean fromCache;
    public final String sourceName;

    public PlayerForumObserver(PlayerActivity activity, Forum forum, Forum fallbackForum, boolean fromCache, String sourceName) {
        this.activity = activity;
        this.forum = forum;
        this.fallbackForum = fallbackForum;
        this.fromCache = fromCache;
        this.sourceName = sourceName;
    }

    @Override
    public final void onComplete() {
        PlayerActivity.setCommentSubmitting(activity);
        PlayerActivity.clearReplyInputOf(activity);
    }

    @Override
    public final void onError(Throwable th) {
        // Error code 9999 is handled like a submission. The handler runs with null in place of the
        // server's forum, and no error message is shown.
        if (th instanceof api.ApiException && ((api.ApiException) th).code == 9999) {
            Forum forum = this.forum;
            Forum forum2 = this.fallbackForum;
            boolean z = this.fromCache;
            String str = this.sourceName;
            PlayerActivity.callHandleSubmittedForum(this.activity, null, forum, forum2, z, str);
            PlayerActivity.setCommentSubmitting(this.activity);
            PlayerActivity.clearReplyInputOf(this.activity);
            return;
        }
        PlayerActivity.setCommentSubmitting(this.activity);
        PlayerActivity.clearReplyInputOf(this.activity);
        // Any other failure shows the message built from the throwable. It then dismisses the
        // activity's alert dialog, if one is open, and resets that reference through
        // setAlertDialog.
        PlayerActivity.callShowCommentMessage(this.activity, PlayerActivity.callFormatCommentErrorMessage(this.activity, th));
        if (PlayerActivity.getAlertDialog(this.activity) != null) {
            PlayerActivity.getAlertDialog(this.activity).dismiss();
            PlayerActivity.setAlertDialog(this.activity);
        }
    }

    @Override
    public final void onNext(Object obj) {
        Forum forum = (Forum) obj;
        Forum forum2 = this.forum;
        Forum forum3 = this.fallbackForum;
        boolean z = this.fromCache;
        String str = this.sourceName;
        // The first argument is the Forum returned by the server; onError passes null in the same
        // place.
        PlayerActivity.callHandleSubmittedForum(this.activity, forum, forum2, forum3, z, str);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        PlayerActivity.setDisposable(this.activity, disposable);
    }
}
