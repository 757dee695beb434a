/*
 * Reports the adapter's forum through onForumSelected when the view is clicked. The forum and the
 * listener are both read from the adapter at click time, not at construction, so a forum changed
 * after binding is the one reported. All three mode branches do the same work, and nothing happens
 * when forumListener is null.
 */
package app.ui.list;

import android.view.View;

import com.galveto.jian.base.Forum;

/**
 * Forum 点击监听
 */
public final class ForumClickListener implements View.OnClickListener {
    public final int mode;
    public final ForumAdapter owner;

    public ForumClickListener(final ForumAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0 -> {
                final ForumAdapter owner = this.owner;
                final Forum forum = owner.forum;
                final ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumSelected(forum);
            }
            case 1 -> {
                final ForumAdapter owner = this.owner;
                final Forum forum = owner.forum;
                final ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumSelected(forum);
            }
            default -> {
                final ForumAdapter owner = this.owner;
                final Forum forum = owner.forum;
                final ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumSelected(forum);
            }
        }
    }
}
