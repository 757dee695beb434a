/*
 * Observes a user refresh made while loading a video's details. The subscription is registered on
 * PlayerActivity so it can be disposed there. Each emitted User replaces the stored one, becomes
 * App.currentUser and is broadcast. On completion, the movie request is retried if the activity is
 * still alive and showing the same video. On failure, the error is logged and the failure
 * originally passed in is handed back to the activity.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.app.App;
import com.galveto.jian.base.User;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class VideoAuthObserver implements Observer {
    public final PlayerActivity activity;
    public final long vodId;
    public final Throwable error;

    /**
     * The throwable passed in is kept and reported on failure, instead of the refresh's own error.
     */
    public VideoAuthObserver(PlayerActivity playerActivity, long j, Throwable th) {
        this.activity = playerActivity;
        this.vodId = j;
        this.error = th;
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable disposable) {
        // The disposable is stored on the activity, which gives it a handle to cancel the refresh.
        PlayerActivity.setAuthRefreshDisposable(this.activity, disposable);
    }

    @Override // io.reactivex.Observer
    public final void onNext(Object obj) {
        User user = (User) obj;
        // All stored users are removed before the new one is put, so after this step the box holds
        // just the emitted user.
        BoxStoreHolder.getBoxStore().boxFor(User.class).removeAll();
        BoxStoreHolder.getBoxStore().boxFor(User.class).put(user);
        App.currentUser = user;
        // Other screens are notified through the "updateUserInfo" event with the new user.
        bus.EventBus.get().post(user, "updateUserInfo");
    }

    @Override // io.reactivex.Observer
    public final void onComplete() {
        // The retry is skipped if the activity is destroyed or has moved to another video, so a
        // late refresh cannot reload details for the wrong video.
        if (Utils.isDestroy(this.activity) || this.vodId != this.activity.video_id) {
            return;
        }
        PlayerActivity.runDiagPlayer(this.activity, "detail auth refresh retry vodId=" + this.vodId);
        PlayerActivity.callGetMoviesRefreshing(this.activity, this.vodId);
    }

    @Override // io.reactivex.Observer
    public final void onError(Throwable th) {
        PlayerActivity.runDiagPlayer(this.activity, "detail auth refresh failed vodId=" + this.vodId + ",error=" + PlayerActivity.callErrorSummary(this.activity, th));
        // The refresh error appears only in the log, and the stored original error is what the
        // activity handles.
        PlayerActivity.callHandleDetailRequestError(this.activity, this.vodId, this.error);
    }
}
