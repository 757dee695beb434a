/*
 * Handles clicks for one Forum captured at construction and passes it to the adapter's
 * forumListener as onForumClick. Both kind branches do the same thing. The listener is read at
 * click time, so a click with no listener set does nothing.
 */
package app.ui.list;

import android.view.View;

import com.galveto.jian.base.Forum;

/**
 * Forum 点击监听
 */
public final class ForumActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ForumAdapter owner;
    public final Forum forum;

    public ForumActionClickListener(ForumAdapter owner, Forum forum, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.forum = forum;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0 -> {
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumClick(this.forum);
            }
            default -> {
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumClick(this.forum);
            }
        }
    }
}
