/*
 * Handles a tap on a notice row. For a notice with a positive id, it first records the id as read,
 * saves the read ids, posts the new reminder count on the event bus, switches the row to its read
 * look and notifies the activity. It then opens the detail view with the title, kind label,
 * summary, HTML body and time. The unread flag captured at bind time is passed to the detail view
 * as it was.
 */
package com.galveto.jian.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galveto.jian.R;
import com.galveto.jian.base.AppNotice;
import com.galveto.jian.utils.BoxStoreHolder;

import java.util.HashSet;

public final class NoticeClickListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final AppNotice notice;
    public final boolean unread;

    public NoticeClickListener(MessageViewHolder messageViewHolder, AppNotice appNotice, boolean z) {
        this.holder = messageViewHolder;
        this.notice = appNotice;
        this.unread = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessageViewHolder messageViewHolder = this.holder;
        AppNotice appNotice = this.notice;
        if (appNotice.getId() > 0) {
            Context context = messageViewHolder.itemView.getContext();
            long id = appNotice.getId();
            // With a null context nothing is stored, but the row is still restyled and the
            // activity is still notified below.
            if (context != null && id > 0) {
                HashSet<Long> noticeReadIds = BoxStoreHolder.loadReadNoticeIds(context);
                // add returns false when the id is already stored, so a repeat tap neither
                // rewrites the preference nor posts the event.
                if (noticeReadIds.add(id)) {
                    String joined;
                    if (noticeReadIds.isEmpty()) {
                        joined = "";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (Long readId : noticeReadIds) {
                            // Null and non-positive ids are dropped when joining. For example, the
                            // set {12, 5} becomes "12,5" or "5,12", following the HashSet's
                            // iteration order.
                            if (readId != null && readId > 0) {
                                if (sb.length() > 0) {
                                    sb.append(',');
                                }
                                sb.append(readId);
                            }
                        }
                        joined = sb.toString();
                    }
                    // The whole set is written back under "app_notice_read_ids" each time, not
                    // just the new id.
                    BoxStoreHolder.putPref(context, joined, "app_notice_read_ids");
                    // The reminder count is read back after saving, so it already reflects the id
                    // just stored.
                    bus.EventBus.get().post(BoxStoreHolder.getCommentReminderCount(context), "updateCommentReminder");
                }
            }
            // The row switches to its read look even if the id was already stored.
            messageViewHolder.itemView.setBackgroundResource(R.drawable.item_message_notice);
            View unreadDot = messageViewHolder.unreadDot;
            if (unreadDot != null) {
                unreadDot.setVisibility(8);
            }
            CommentNoticeListener commentNoticeListener = messageViewHolder.listener;
            if (commentNoticeListener != null) {
                // The activity is told a notice was read, with null as the second argument.
                CommentNoticeActivity.onNoticeRead(commentNoticeListener.activity, null);
            }
        }
        String title = TextUtils.isEmpty(appNotice.getTitle()) ? "系统公告" : appNotice.getTitle();
        String kindLabel = MessageViewHolder.noticeKindLabel(appNotice.getType());
        String content = appNotice.getContent();
        if (TextUtils.isEmpty(content)) {
            content = appNotice.getContent_html();
        }
        String summary = MessageViewHolder.stripHtml(content);
        if (TextUtils.isEmpty(summary)) {
            summary = "暂无公告内容";
        }
        // The body prefers HTML content, which is the reverse of the summary's preference. For
        // example, content "a" and HTML "<b>a</b>" give the summary "a" and the body "<b>a</b>".
        String html = TextUtils.isEmpty(appNotice.getContent_html()) ? appNotice.getContent() : appNotice.getContent_html();
        long updateTime = appNotice.getUpdate_time() > 0 ? appNotice.getUpdate_time() : appNotice.getCreate_time();
        // The time follows the same rule as the row: the update time if positive, then the create
        // time, and an empty string when neither is positive.
        messageViewHolder.openDetail("notice", "公告详情", title, kindLabel, summary, html, updateTime > 0 ? MessageViewHolder.formatTime(updateTime) : "", "系统公告 · 官方发布", this.unread);
    }
}
