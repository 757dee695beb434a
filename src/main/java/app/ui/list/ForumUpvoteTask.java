/*
 * Sends an upvote, or cancels one, for a single forum id. run first removes the id from the
 * adapter's pendingUpdates. Then, unless App.checkProxyAndStart returns true, it calls upForum or
 * cancelUpForum and subscribes a kind-1 MultiObserver that holds the adapter, with results
 * delivered on the Android main thread.
 */
package app.ui.list;

import com.galveto.jian.app.App;
import com.galveto.jian.utils.RxSchedulers;

import api.MultiObserver;
import api.NetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ForumUpvoteTask implements Runnable {
    public final ForumAdapter owner;
    public final long forumId;
    public final boolean upvote;

    public ForumUpvoteTask(final ForumAdapter owner, long forumId, boolean upvote) {
        this.owner = owner;
        this.forumId = forumId;
        this.upvote = upvote;
    }

    @Override
    public void run() {
        // The id is removed before the proxy check, so it is cleared even when no request is sent.
        this.owner.pendingUpdates.remove(Long.valueOf(this.forumId));
        if (this.upvote) {
            if (App.checkProxyAndStart()) {
                return;
            }
            Observable<Boolean> observable = NetworkManager.INSTANCE.getApi().upForum("Jww.Forum.UpForum", this.forumId);
            Observable<Boolean> raw = RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable);
            raw.subscribe(new MultiObserver(1, this.owner));
            return;
        }
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<Boolean> obs2 = NetworkManager.INSTANCE.getApi().cancelUpForum("Jww.Forum.CancelUpForum", this.forumId);
        Observable<Boolean> data2 = RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), obs2);
        data2.subscribe(new MultiObserver(1, this.owner));
    }
}
