/*
 * One click listener for two separate uses, chosen by which constructor ran. The same fields hold
 * different things for each kind: for kind 1, title holds the guard code, and msg, forum and
 * unread hold the switch, the text view and a flag. Kind 0 builds the reply detail page from the
 * reply Forum and the stored title.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galveto.jian.base.Forum;
import com.google.android.material.switchmaterial.SwitchMaterial;

// Opens the detail page of a feedback reply (kind 0) or forwards a guard switch click to WebPluginActivity (kind 1).
public final class ReplyClickListener implements View.OnClickListener {

    /**
     * 0 from the reply constructor and 1 from the WebPluginActivity constructor. onClick sends any
     * value other than 0 down the kind 1 branch.
     */
    public final int kind;

    public final Object host;

    public final String title;

    public final Object msg;

    public final Object forum;

    public final boolean unread;

    public ReplyClickListener(MessageViewHolder host, boolean unread, Forum msg, String title, Forum forum) {
        this.kind = 0; this.host = host;
        this.unread = unread; this.msg = msg; this.title = title; this.forum = forum;
    }

    public ReplyClickListener(WebPluginActivity activity, String code, SwitchMaterial switchView, TextView dynamicText, boolean flag) {
        this.kind = 1; this.host = activity;
        this.title = code; this.msg = switchView; this.forum = dynamicText; this.unread = flag;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MessageViewHolder holder = (MessageViewHolder) host;
                Forum message = (Forum) msg;
                Forum reply = (Forum) forum;
                // handleMessageOpenedFor runs only when unread is false and the holder has a
                // listener.
                if (!unread) {
                    CommentNoticeListener listener = holder.listener;
                    if (listener != null) {
                        CommentNoticeActivity.handleMessageOpenedFor(listener.activity, message);
                    }
                }
                String replyContent = reply.getForum_content();
                String replyTitle = "反馈问题回复";
                String replyFrom = "官方回复";
                int replyTs = reply.getForum_addtime();
                String replyTime;
                // The time comes from, in order: a positive add-time in seconds formatted by
                // formatTime, then the reply's own time string, then an empty string.
                if (replyTs > 0) {
                    replyTime = MessageViewHolder.formatTime((long) replyTs);
                } else if (TextUtils.isEmpty(reply.time)) {
                    replyTime = "";
                } else {
                    replyTime = reply.time;
                }
                // The stored title goes in as the plain content and the reply text as the HTML
                // content. The unread dot is always off on this page.
                holder.openDetail("reply", "回复详情", replyTitle, replyFrom, title,
                        replyContent, replyTime, "客服中心 · 已回复", false);
                return;
            }
            default: {
                WebPluginActivity activity = (WebPluginActivity) host;
                SwitchMaterial switchView = (SwitchMaterial) msg;
                TextView dynamicText = (TextView) forum;
                WebPluginActivity.onGuardSwitchClick(activity, title, switchView, dynamicText, unread, view);
                return;
            }
        }
    }
}
