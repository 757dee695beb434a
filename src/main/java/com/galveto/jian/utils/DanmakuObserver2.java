package com.galveto.jian.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.base.DanmakuListResult;
import com.galveto.jian.base.DanmakuSendResult;
import com.galveto.jian.base.Forum;
import com.galveto.jian.view.dialog.CommentReplysDialog;

import dialog.GuardRuleDialog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Kind 0 takes one segment of the danmaku list into the overlay, kind 1 the result of sending a
 * danmaku from the send sheet, kind 2 the result of posting a reply in a CommentReplysDialog.
 */
public final class DanmakuObserver2 implements Observer {

    /**
     * A failed segment load is tried again after this many milliseconds.
     */
    private static final long LIST_RETRY_DELAY_MS = 5000L;

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final long start;
    public final long end;

    /**
     * Kind 0: the segment [start, end) of the content key ("videoId|page") as it was asked for.
     */
    public DanmakuObserver2(DanmakuOverlay overlay, String contentKey, String segmentKey, long start, long end) {
        this.kind = 0;
        this.owner = overlay;
        this.first = contentKey;
        this.second = segmentKey;
        this.start = start;
        this.end = end;
    }

    /**
     * Kind 1: the sheet and its send button.
     */
    public DanmakuObserver2(int kind, DanmakuOverlay overlay, GuardRuleDialog dialog, ImageView sendView) {
        this.kind = kind;
        this.owner = overlay;
        this.first = dialog;
        this.second = sendView;
        this.start = 0L;
        this.end = 0L;
    }

    /**
     * Kind 2: the comment replied to and the text sent.
     */
    public DanmakuObserver2(CommentReplysDialog dialog, Forum target, String text) {
        this.kind = 2;
        this.owner = dialog;
        this.first = target;
        this.second = text;
        this.start = 0L;
        this.end = 0L;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (kind != 2) {
            ((DanmakuOverlay) owner).disposables.add(d);
        }
    }

    @Override
    public void onNext(Object t) {
        switch (kind) {
            case 0: {
                DanmakuOverlay overlay = (DanmakuOverlay) owner;
                overlay.pending = false;
                // A reply for content no longer playing is dropped.
                if (!TextUtils.equals(overlay.lastColor, (String) first)) {
                    return;
                }
                overlay.lastContent = (String) second;
                DanmakuListResult result = (DanmakuListResult) t;
                if (result != null && result.getList() != null) {
                    overlay.activeItems.addAll(result.getList());
                }
                return;
            }
            case 1: {
                DanmakuOverlay overlay = (DanmakuOverlay) owner;
                DanmakuSendResult result = (DanmakuSendResult) t;
                ((GuardRuleDialog) first).dismiss();
                if (result != null && result.isNeed_review()) {
                    overlay.host.showToast("弹幕已提交，审核通过后显示");
                    return;
                }
                DanmakuItem item = result == null ? null : result.getDanmaku();
                // The sender sees the danmaku at once; its key keeps the timer from showing it
                // again.
                if (item != null && overlay.danmakuEnabled) {
                    overlay.activeItems.add(item);
                    overlay.usedIds.add(item.getDanmaku_id() + "|" + item.getType() + "|" + item.getPosition_ms() + "|" + item.getContent());
                    overlay.showItem(item);
                }
                overlay.host.showToast("弹幕已发送");
                return;
            }
            default: {
                CommentReplysDialog dialog = (CommentReplysDialog) owner;
                dialog.sending = false;
                dialog.setSendingState(false);
                CommentReplysDialog.addReply(dialog, (Forum) t, (Forum) first, (String) second);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 0: {
                DanmakuOverlay overlay = (DanmakuOverlay) owner;
                overlay.pending = false;
                overlay.lastShownTime = SystemClock.elapsedRealtime() + LIST_RETRY_DELAY_MS;
                return;
            }
            case 1: {
                DanmakuOverlay overlay = (DanmakuOverlay) owner;
                ImageView sendView = (ImageView) second;
                sendView.setEnabled(true);
                sendView.setAlpha(1f);
                String message = BoxStoreHolder.toUserMessage(e);
                overlay.host.showToast(TextUtils.isEmpty(message) ? "发送失败，请稍后再试" : message);
                return;
            }
            default: {
                CommentReplysDialog dialog = (CommentReplysDialog) owner;
                dialog.sending = false;
                dialog.setSendingState(false);
                dialog.showMessage(CommentReplysDialog.toErrorMessage(dialog, e));
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
