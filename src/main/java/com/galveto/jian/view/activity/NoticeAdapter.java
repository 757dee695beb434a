/*
 * Backs a RecyclerView of message rows. Each ForumItem carries either an AppNotice or a forum
 * reply together with its parent and a read flag. setNotices fills the list with notices only, and
 * onBindViewHolder fills a MessageViewHolder from whichever of the two the item holds, giving the
 * notice priority when both are set. A notice's read state comes from the read ids stored through
 * BoxStoreHolder, while a reply's comes from the item's own flag. Row taps go to
 * NoticeClickListener or ReplyClickListener, which open the detail view.
 */
package com.galveto.jian.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.AppNotice;
import com.galveto.jian.base.Forum;
import com.galveto.jian.utils.BoxStoreHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NoticeAdapter extends RecyclerView.Adapter {
    /**
     * The list is owned by the adapter, and within this code only setNotices changes it.
     */
    public final ArrayList<ForumItem> items = new ArrayList<>();
    public final CommentNoticeListener listener;

    public NoticeAdapter(CommentNoticeListener commentNoticeListener) {
        this.listener = commentNoticeListener;
    }

    public final void setNotices(List<AppNotice> list) {
        // Clearing first makes each call replace the contents rather than add to them, and an
        // empty list leaves the adapter with no rows.
        this.items.clear();
        Iterator<AppNotice> it = list.iterator();
        while (it.hasNext()) {
            // The notice is the third argument, reply and parent are null, and read starts as
            // false, so these items always take the notice branch.
            this.items.add(new ForumItem(null, null, it.next(), false));
        }
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        ForumItem forumItem = this.items.get(i);
        View unreadDot = holder.unreadDot;
        TextView badgeText = holder.badgeText;
        TextView tagText = holder.tagText;
        TextView sourceText = holder.sourceText;
        View divider = holder.divider;
        View timeText = holder.timeText;
        TextView titleText = holder.titleText;
        TextView contentText = holder.contentText;
        AppCompatImageView icon = holder.icon;
        // A null item binds nothing and leaves whatever the holder already showed.
        if (forumItem != null) {
            if (forumItem.notice != null) {
                AppNotice appNotice = forumItem.notice;
                // An empty title falls back to the fixed default title.
                titleText.setText(TextUtils.isEmpty(appNotice.getTitle()) ? "系统公告" : appNotice.getTitle());
                boolean important = TextUtils.equals(appNotice.getType(), "important");
                // Only the type "important" gets the fixed label; every other type goes through
                // noticeKindLabel.
                contentText.setText(important ? "公告" : MessageViewHolder.noticeKindLabel(appNotice.getType()));
                contentText.setBackgroundResource(R.drawable.bg_message_tag_admin);
                contentText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTab));
                if (timeText != null) {
                    // Visibility 0 is VISIBLE and 8 is GONE, so this view shows only for important
                    // notices.
                    timeText.setVisibility(important ? 0 : 8);
                }
                if (divider != null) {
                    divider.setVisibility(0);
                }
                // Plain content is preferred and HTML content is used only when it is empty. The
                // result is then stripped of tags, and the fixed placeholder is used if nothing is
                // left.
                String content = appNotice.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = appNotice.getContent_html();
                }
                String summary = MessageViewHolder.stripHtml(content);
                if (TextUtils.isEmpty(summary)) {
                    summary = "暂无公告内容";
                }
                sourceText.setText(summary);
                // The update time is preferred when it is positive, and the create time is used
                // otherwise. For example, update 0 and create 42 formats 42, while both 0 leaves
                // the tag empty.
                long update_time = appNotice.getUpdate_time() > 0 ? appNotice.getUpdate_time() : appNotice.getCreate_time();
                tagText.setText(update_time > 0 ? MessageViewHolder.formatTime(update_time) : "");
                badgeText.setText("查看全文  ›");
                boolean unread;
                // A notice with an id of 0 or less always counts as read, so it never shows the
                // unread dot.
                if (appNotice.getId() > 0) {
                    Context context = holder.itemView.getContext();
                    long id = appNotice.getId();
                    // unread unless the id is already stored among the read notice ids
                    unread = context == null || id <= 0 || !BoxStoreHolder.loadReadNoticeIds(context).contains(id);
                } else {
                    unread = false;
                }
                // The unread state computed above sets both the row background and the dot.
                holder.itemView.setBackgroundResource(unread ? R.drawable.item_message_notice_unread : R.drawable.item_message_notice);
                if (unreadDot != null) {
                    unreadDot.setVisibility(unread ? 0 : 8);
                }
                // Notice rows use gapPadding with CENTER scaling, while reply rows use dotPadding
                // with CENTER_INSIDE. Each bind sets both values, because holders are recycled
                // between the two kinds.
                int padding = holder.gapPadding;
                icon.setPadding(padding, padding, padding, padding);
                icon.setScaleType(ImageView.ScaleType.CENTER);
                // The update icon appears only for the type "update".
                icon.setImageResource(TextUtils.equals(appNotice.getType(), "update") ? R.drawable.ic_notice_update : R.drawable.ic_notice_system);
                // The unread value from this bind is passed to the listener, so the detail view
                // sees the state as it was before the tap.
                holder.itemView.setOnClickListener(new NoticeClickListener(holder, appNotice, unread));
                return;
            }
            // Items without a notice are treated as replies to feedback.
            Forum reply = forumItem.reply;
            Forum parent = forumItem.parent;
            boolean read = forumItem.read;
            // Without a reply there is nothing to show, and the holder keeps its previous content.
            if (reply == null) {
                return;
            }
            // If the reply text strips down to nothing, the fixed fallback reply text is used.
            String stripped = MessageViewHolder.stripHtml(reply.getForum_content());
            if (TextUtils.isEmpty(stripped)) {
                stripped = "管理员已回复你的反馈";
            }
            String body = stripped;
            titleText.setText("反馈问题回复");
            contentText.setText("官方回复");
            contentText.setBackgroundResource(R.drawable.bg_message_tag_admin);
            contentText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTab));
            if (timeText != null) {
                // Reply rows always hide both the time view and the divider.
                timeText.setVisibility(8);
            }
            if (divider != null) {
                divider.setVisibility(8);
            }
            sourceText.setText(body);
            // The tag uses forum_addtime when it is positive, then the reply's time string if that
            // is not empty, and is empty otherwise.
            tagText.setText(reply.getForum_addtime() > 0 ? MessageViewHolder.formatTime(reply.getForum_addtime()) : !TextUtils.isEmpty(reply.time) ? reply.time : "");
            badgeText.setText("查看详情  ›");
            // The read flag comes from the item itself, not from the stored notice read ids.
            holder.itemView.setBackgroundResource(read ? R.drawable.item_message_notice : R.drawable.item_message_notice_unread);
            if (unreadDot != null) {
                unreadDot.setVisibility(read ? 8 : 0);
            }
            int padding = holder.dotPadding;
            icon.setPadding(padding, padding, padding, padding);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageResource(R.drawable.ic_notice_unknown);
            // The listener receives the stripped or fallback body, not the raw forum content.
            holder.itemView.setOnClickListener(new ReplyClickListener(holder, read, parent, body, reply));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type inflates the same layout, and attachToRoot is false because RecyclerView
        // attaches rows itself.
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_notice, viewGroup, false), this.listener);
    }
}
