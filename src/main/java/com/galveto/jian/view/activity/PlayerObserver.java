/*
 * Receives RxJava results for two PlayerActivity flows picked by type. Type 0 takes the item list
 * of a Player held in data, keeps the usable items and starts a download of one, moving on to the
 * next player on any failure. Any other type takes the replies of a Forum comment held in data and
 * refreshes the comment lists. onSubscribe stores the Disposable in the activity only for type 0,
 * and onComplete does nothing.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.BoxStoreHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlayerObserver implements Observer {
    public final int type;
    public final PlayerActivity activity;
    public final Object data;

    public PlayerObserver(PlayerActivity activity, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.data = data;
    }

    private void release() {
    }

    private void reset() {
    }

    private void track(Disposable disposable) {
    }

    @Override // io.reactivex.Observer
    public final void onComplete() {
        int i = this.type;
    }

    @Override // io.reactivex.Observer
    public final void onError(Throwable th) {
        switch (this.type) {
            case 0:
                // The snackbar is shown only when the error has a message, but the download queue
                // advances to the next player either way.
                th.printStackTrace();
                if (!TextUtils.isEmpty(th.getMessage())) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("api_error_player_down", th.getMessage());
                    PlayerActivity playerActivity = this.activity;
                    BoxStoreHolder.reportApiError(playerActivity, "Jww.Vod.DownPlayer", "下载地址加载失败", th);
                    AppHelper.showSnackbar(playerActivity.getWindow().getDecorView().findViewById(android.R.id.content), BoxStoreHolder.toUserMessage(th), 0).show();
                }
                PlayerActivity.runDownNextPlayer(this.activity);
                return;
            default:
                ((Forum) this.data).getForum_id();
                // An ApiException with code 9999 ends silently; every other error is formatted
                // into a comment message.
                if (!(th instanceof api.ApiException) || ((api.ApiException) th).code != 9999) {
                    PlayerActivity commentActivity = this.activity;
                    PlayerActivity.callShowCommentMessage(commentActivity, PlayerActivity.callFormatCommentErrorMessage(commentActivity, th));
                    return;
                }
                return;
        }
    }

    @Override // io.reactivex.Observer
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                List list = (List) obj;
                Player player = (Player) this.data;
                ArrayList<PlayerItem> arrayList = new ArrayList<>();
                // A null list, null items and items with an empty url are dropped, so the result
                // may be empty.
                if (list != null) {
                    for (PlayerItem playerItem : (List<PlayerItem>) list) {
                        if (playerItem != null && !TextUtils.isEmpty(playerItem.url)) {
                            arrayList.add(playerItem);
                        }
                    }
                }
                if (list != null) {
                    list.size();
                }
                arrayList.size();
                List<PlayerItem> playerItems = player.playerItems;
                // An existing list is cleared and refilled in place, so any holder of that same
                // list object sees the new items; only a null list is replaced.
                if (playerItems != null) {
                    playerItems.clear();
                    player.playerItems.addAll(arrayList);
                } else {
                    player.playerItems = arrayList;
                }
                String title = player.title;
                PlayerActivity playerActivity = this.activity;
                PlayerActivity.setDownPlayer_title(playerActivity, title);
                PlayerItem downloadItem = PlayerActivity.resolveDownloadPlayerItemOf(playerActivity, player.playerItems);
                // When no item can be downloaded, the user sees the title and the queue skips to
                // the next player instead of stalling.
                if (downloadItem == null) {
                    AppHelper.showSnackbar(playerActivity.getWindow().getDecorView().findViewById(android.R.id.content), "暂无可下载地址: " + PlayerActivity.getDownPlayerTitle(playerActivity), 0).show();
                    PlayerActivity.runDownNextPlayer(playerActivity);
                    return;
                }
                // The download label joins the activity's vod_name and the player title with " -
                // ", for example "Show - Ep 1".
                PlayerActivity.runDownPlayerItem(playerActivity, downloadItem, playerActivity.vod_name + " - " + PlayerActivity.getDownPlayerTitle(playerActivity));
                return;
            default:
                List replies = (List) obj;
                Forum forum = (Forum) this.data;
                PlayerActivity commentActivity = this.activity;
                List<Forum> replyList = PlayerActivity.resolveReplyListOf(commentActivity, forum, replies);
                forum.setForum_replys(replyList);
                // Counts never go down: with a stored reply count of 5 and 3 loaded replies, both
                // stay 5, and a null list counts as 0.
                int size = replyList == null ? 0 : replyList.size();
                forum.setForum_reply(Math.max(forum.getForum_reply(), size));
                forum.setForum_reply_count(Math.max(forum.getForum_reply_count(), size));
                // Replies are shown expanded only when at least one was loaded.
                forum.setForum_replys_expanded(size > 0);
                PlayerActivity.invokeRefreshCommentAdaptersInPlace(commentActivity);
                return;
        }
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable disposable) {
        switch (this.type) {
            case 0:
                PlayerActivity.setDisposable(this.activity, disposable);
                return;
            default:
                return;
        }
    }
}
