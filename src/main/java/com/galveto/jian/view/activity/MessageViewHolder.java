/*
 * Holds the looked-up views of one message row and supplies helpers for showing it. The
 * constructor finds every view once and turns dp paddings into pixels. openDetail packs message
 * fields into intent extras. The static helpers formatTime, stripHtml and noticeKindLabel turn
 * second timestamps, HTML bodies and kind codes into display text. ReplyClickListener reads this
 * holder's listener and calls openDetail when a reply row is clicked.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * ViewHolder for a single message row. Opening a message starts AppMessageDetailActivity.
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null; ReplyClickListener checks it before reporting a message as opened.
     */
    public final CommentNoticeListener listener;
    public final View unreadDot;
    public final AppCompatImageView icon;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView timeText;
    public final TextView sourceText;
    public final TextView tagText;
    public final TextView badgeText;
    public final View divider;
    public final int dotPadding;
    public final int gapPadding;

    public MessageViewHolder(@NonNull View card, CommentNoticeListener listener) {
        super(card);
        this.listener = listener;
        this.icon = card.findViewById(R.id.message_icon);
        this.titleText = card.findViewById(R.id.message_title);
        this.contentText = card.findViewById(R.id.message_content);
        this.timeText = card.findViewById(R.id.message_time);
        this.sourceText = card.findViewById(R.id.message_source);
        this.tagText = card.findViewById(R.id.message_tag);
        this.badgeText = card.findViewById(R.id.message_badge);
        this.unreadDot = card.findViewById(R.id.message_unread_dot);
        this.divider = card.findViewById(R.id.message_divider);

        // Turns dp into px. At density 2.75, 3dp gives 8.25 and rounds to 8px, and 8dp gives
        // exactly 22px.
        final float density = card.getResources().getDisplayMetrics().density;
        this.dotPadding = Math.round(3f * density);
        this.gapPadding = Math.round(8f * density);
    }

    public void openDetail(String kind, String pageTitle, String title, String tag, String textBody,
                            String htmlBody, String time, String source, boolean unread) {
        // The extra keys below form the contract with the detail screen, so a renamed key here is
        // not found by a reader that uses the old name.
        Intent intent = new Intent(itemView.getContext(), AppMessageDetailActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("content", textBody);
        intent.putExtra("content_html", htmlBody);
        intent.putExtra("time", time);
        intent.putExtra("source", source);
        intent.putExtra("show_unread_dot", unread);
        itemView.getContext().startActivity(intent);
        // The custom transition is applied only when the context is an Activity; any other context
        // starts the screen with the default animation.
        if (itemView.getContext() instanceof Activity) {
            ((Activity) itemView.getContext()).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }

    /**
     * Takes seconds, not milliseconds. A time on the current day gets the "today" prefix plus
     * HH:mm, and a time on the previous day gets the "yesterday" prefix. Anything else shows MM-dd
     * HH:mm with no year, so a time in another year on the same calendar day looks the same.
     */
    public static String formatTime(long timestampSeconds) {
        // The 1000L literal makes the multiplication happen in long, so large second values don't
        // overflow int.
        long ms = timestampSeconds * 1000L;
        Calendar now = Calendar.getInstance(Locale.CHINA);
        Calendar target = Calendar.getInstance(Locale.CHINA);
        target.setTimeInMillis(ms);
        SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.CHINA);
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            return "今天 " + timeFmt.format(new Date(ms));
        }
        // Yesterday is found by stepping a clone of now back one day. This crosses year boundaries
        // correctly: on the first day of a year the clone lands on the last day of the year
        // before.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + timeFmt.format(new Date(ms));
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /**
     * Makes single-line plain text for previews; null or empty input returns an empty string.
     */
    public static String stripHtml(String raw) {
        if (TextUtils.isEmpty(raw)) return "";
        String text = raw.trim();
        // Entity-escaped markup is unescaped first, so escaped tags become real tags that the
        // later steps remove. For example, "&lt;b&gt;hi&lt;/b&gt;" turns into "<b>hi</b>".
        if (text.contains("&lt;") || text.contains("&gt;") || text.contains("&amp;")) {
            text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        // Script and style blocks are replaced by a space, contents included. The \1 backreference
        // means a block ends only at a closing tag with the same name.
        text = text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ");
        // A second fromHtml pass runs only when something tag-shaped is left, so plain text with a
        // lone "<" stays as it is.
        if (text.matches("(?s).*<\\s*/?\\s*[a-zA-Z][^>]*>.*")) {
            text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        // Non-breaking spaces become normal spaces, tabs and line breaks become single spaces, and
        // runs of spaces shrink to one. For example, "a\n\n  b" becomes "a b".
        return text.replace('\u00A0', ' ')
                .replaceAll("[\\t\\r\\n]+", " ")
                .replaceAll(" {2,}", " ")
                .trim();
    }

    /**
     * Unknown or null codes fall back to the general announcement label.
     */
    public static String noticeKindLabel(String kind) {
        if (TextUtils.equals(kind, "important")) return "重要";
        if (TextUtils.equals(kind, "update")) return "更新";
        if (TextUtils.equals(kind, "line")) return "线路";
        return "公告";
    }
}
