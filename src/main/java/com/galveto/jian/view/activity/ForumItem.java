package com.galveto.jian.view.activity;

import com.galveto.jian.base.AppNotice;
import com.galveto.jian.base.Forum;

/**
 * One row of the message centre: an app notice, or an official reply to one of the user's
 * feedback posts (parent), with whether that reply has been read.
 */
public final class ForumItem {
    public final Forum reply;
    public final Forum parent;
    public final AppNotice notice;
    public boolean read;

    public ForumItem(Forum reply, Forum parent, AppNotice notice, boolean read) {
        this.reply = reply;
        this.parent = parent;
        this.notice = notice;
        this.read = read;
    }
}
