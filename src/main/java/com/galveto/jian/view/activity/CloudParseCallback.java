package com.galveto.jian.view.activity;

import android.text.TextUtils;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.ParseCallback;
import com.galveto.jian.utils.PendingPlayback;
import com.galveto.jian.utils.PlayerItemCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.ForumActionListener;
import ui.refresh2.LoadRefreshCallback;

import java.util.Map;

/**
 * type 1 sends parse results to playback; any other type sends them to the download path.
 */
public final class CloudParseCallback implements LoadRefreshCallback,
        PlayerItemCallback,
        ForumActionListener,
        ParseCallback {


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
            // Other types download the parsed item under the activity's download file name.
            default: {
                PendingPlayback.isM3u8Url(item.url);
                Map<String, String> hdr = item.headers;
                if (hdr != null) {
                    hdr.size();
                }
                PlayerActivity player = activity;
                PlayerActivity.runDownPlayerItem(player, item, PlayerActivity.getDownFileName(player));
            }
        }
    }

    @Override
    public void onLoadMore(e4.d refreshLayout) {
        PlayerActivity activity = this.activity;
        if (PlayerActivity.isActivityLoad(activity)) {
            RxSchedulers.showSnackbar(android.R.id.content, 0, activity, "正在加载中....");
            return;
        }
        if (!PlayerActivity.isCommentModeOf(activity)) {
            // Only comments page; end this load-more right away
            SmartRefreshLayout layout = (SmartRefreshLayout) refreshLayout;
            // Before the shift, the term is clamped to 0..300 ms counted from layout.z0: 100 ms
            // elapsed gives 200, and 400 gives 0.
            layout.i(Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - layout.z0)), 300) << 16, true, true);
            return;
        }
        PlayerActivity.setPage(activity, PlayerActivity.getPage(activity) + 1);
        PlayerActivity.callGetForums(activity, false);
    }

    @Override
    public void onRefresh(e4.d refreshLayout) {
        PlayerActivity activity = this.activity;
        if (PlayerActivity.isActivityLoad(activity)) {
            RxSchedulers.showSnackbar(android.R.id.content, 0, activity, "正在加载中....");
            return;
        }
        ((SmartRefreshLayout) refreshLayout).s(false);
        PlayerActivity.setPage(activity, 0);
        if (PlayerActivity.isCommentModeOf(activity)) {
            PlayerActivity.callGetForums(activity, true);
            return;
        }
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
        PlayerActivity.callEnterReplyModeWithParent(activity, forum, forum1);
    }

    @Override
    public void onForumClick(Forum forum) {
        PlayerActivity.callToggleCommentReplies(activity, forum);
    }

    @Override
    public void onForumSelected(Forum forum) {
        PlayerActivity.callEnterReplyMode(activity, forum);
    }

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
