/*
 * The reply to sending a danmaku: the saved item and a flag, both stored as given, with no
 * defaults beyond Java's null and false.
 */
package com.galveto.jian.base;

public class DanmakuSendResult {
    private DanmakuItem danmaku;
    private boolean need_review;

    public DanmakuItem getDanmaku() {
        return danmaku;
    }

    public boolean isNeed_review() {
        return need_review;
    }

    public void setDanmaku(DanmakuItem danmaku) {
        this.danmaku = danmaku;
    }

    public void setNeed_review(boolean need_review) {
        this.need_review = need_review;
    }
}
