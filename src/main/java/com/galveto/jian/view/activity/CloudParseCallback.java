/*
 * Bridges PlayerActivity to refresh, comment and parse listeners, and type chooses between two
 * handlings of a parse result. With type 1 a parsed PlayerItem goes to analysis and a failure goes
 * to playerFail; any other type treats the item as a download and a failure as a download parse
 * failure. Refresh and load-more page either the comment list or the movie list, depending on
 * comment mode. The forum callbacks forward comment clicks, long clicks and reply selections to
 * PlayerActivity.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.ParseCallback;
import com.galveto.jian.utils.PendingPlayback;
import com.galveto.jian.utils.PlayerItemCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.list.ForumActionListener;

import java.util.Map;

public final class CloudParseCallback implements OnRefreshLoadMoreListener,
        PlayerItemCallback,
        ForumActionListener,
        ParseCallback {


    /**
     * 1 selects the playback path, and any other value the download path, in both onSuccess and
     * onFailed.
     */
    public final int type;
    public final PlayerActivity activity;

    public CloudParseCallback(PlayerActivity activity, int type) {
        this.type =  type;
        this.activity = activity;
    }

    @Override
    public void onSuccess(PlayerItem item) {
        switch (type) {
            case 1: {
                PlayerActivity.callAnalyzePlayerItem(activity, item);
                break;
            }
            default: {
                PendingPlayback.isM3u8Url(item.url);
                Map<String, String> hdr = item.headers;
                if (hdr != null) {
                    hdr.size();
                }
                PlayerActivity player = activity;
                // The download file name is read from the activity at this point and passed along
                // with the item.
                PlayerActivity.runDownPlayerItem(player, item, PlayerActivity.getDownFileName(player));
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        PlayerActivity activity = this.activity;
        if (PlayerActivity.isActivityLoad(activity)) {
            RxSchedulers.showSnackbar(android.R.id.content, 0, activity, "正在加载中....");
            return;
        }
        if (!PlayerActivity.isCommentModeOf(activity)) {
            // Only comments page; end this load-more right away
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Only comment mode gets here: the page is advanced and false is passed, while refresh
        // resets to page 0 and passes true.
        PlayerActivity.setPage(activity, PlayerActivity.getPage(activity) + 1);
        PlayerActivity.callGetForums(activity, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        PlayerActivity activity = this.activity;
        if (PlayerActivity.isActivityLoad(activity)) {
            RxSchedulers.showSnackbar(android.R.id.content, 0, activity, "正在加载中....");
            return;
        }
        // setNoMoreData(false) lets load-more run again after an earlier no-more-data state.
        refreshLayout.setNoMoreData(false);
        PlayerActivity.setPage(activity, 0);
        if (PlayerActivity.isCommentModeOf(activity)) {
            PlayerActivity.callGetForums(activity, true);
            return;
        }
        // Outside comment mode the adapter is cleared and notified before the movie list for
        // video_id is requested.
        PlayerActivity.setLoad(activity, true);
        PlayerActivity.getBaseDelegateAdapter(activity).clear();
        PlayerActivity.getBaseDelegateAdapter(activity).notifyDataSetChanged();
        PlayerActivity.callGetMovies(activity, activity.video_id);
    }

    @Override
    public void onForumLongClick(Forum forum) {
        PlayerActivity.confirmDeleteForumOf(activity, forum);
    }

    @Override
    public void onForumChanged(Forum forum, Forum forum1) {
        // ForumAdapter passes (root, reply); the reply is the target, the root its parent.
        PlayerActivity.callEnterReplyModeWithParent(activity, forum1, forum);
    }

    @Override
    public void onForumClick(Forum forum) {
        PlayerActivity.callToggleCommentReplies(activity, forum);
    }

    @Override
    public void onForumSelected(Forum forum) {
        PlayerActivity.callEnterReplyMode(activity, forum);
    }

    /**
     * Example: on the download path a null or empty message becomes "解析失败", while "超时" is passed
     * through unchanged.
     */
    @Override
    public void onFailed(String msg) {
        switch (type) {
            case 1:
                activity.playerFail(msg);
                break;
            default: {
                String desc = TextUtils.isEmpty(msg) ? "解析失败" : msg;
                PlayerActivity.callHandleDownParseFailed(activity, desc);
            }
        }
    }

}
