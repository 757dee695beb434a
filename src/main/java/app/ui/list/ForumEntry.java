/*
 * Row model pairing a forum with a fixed id, an editable title and a mutable list of child
 * BaseItem rows.
 */
package app.ui.list;

import com.galveto.jian.base.Forum;

import java.util.ArrayList;

public final class ForumEntry extends BaseItem {
    public final long id;

    public String title;

    public final ArrayList<BaseItem> items = new ArrayList<>();

    public final Forum forum;

    public ForumEntry(long id, Forum forum) {
        this.id = id;
        this.forum = forum;
    }
}
