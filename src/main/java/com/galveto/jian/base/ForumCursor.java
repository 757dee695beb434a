/*
 * Writes a Forum into the ObjectBox store through the native cursor. put sends the stored
 * properties in three collect calls that share one put. The first call (flag 1) opens the put with
 * the four strings, and the second adds six numeric values. The last call (flag 2) supplies
 * entity.id, adds the remaining ints and booleans, completes the write and returns the assigned
 * id. Transient fields of Forum never reach these calls.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ForumCursor extends Cursor<Forum> {
    /**
     * Property ids come from Forum_, so the values written here match the model it declares.
     */
    private static final Forum_.ForumIdGetter ID_GETTER = Forum_.__ID_GETTER;

    private final static int __ID_forum_id = Forum_.forum_id.id;
    private final static int __ID_forum_pid = Forum_.forum_pid.id;
    private final static int __ID_forum_uid = Forum_.forum_uid.id;
    private final static int __ID_forum_content = Forum_.forum_content.id;
    private final static int __ID_forum_up = Forum_.forum_up.id;
    private final static int __ID_forum_reply = Forum_.forum_reply.id;
    private final static int __ID_forum_report = Forum_.forum_report.id;
    private final static int __ID_forum_addtime = Forum_.forum_addtime.id;
    private final static int __ID_time = Forum_.time.id;
    private final static int __ID_forum_user_name = Forum_.forum_user_name.id;
    private final static int __ID_forum_user_face = Forum_.forum_user_face.id;
    private final static int __ID_forum_is_up = Forum_.forum_is_up.id;
    private final static int __ID_forum_status = Forum_.forum_status.id;
    private final static int __ID_forum_is_official = Forum_.forum_is_official.id;
    private final static int __ID_forum_reply_count = Forum_.forum_reply_count.id;

    public ForumCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Forum_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Forum entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the entity
     */
    @Override
    public final long put(Forum entity) {
        // A property id of 0 tells the collect call to skip that slot, so null strings are left
        // unwritten rather than stored.
        int __id2 = entity.getForum_content() != null ? __ID_forum_content : 0;
        String time = entity.time;
        int __id5 = time != null ? __ID_time : 0;
        String forum_user_name = entity.getForum_user_name();
        int __id11 = forum_user_name != null ? __ID_forum_user_name : 0;
        String forum_user_face = entity.getForum_user_face();
        int __id12 = forum_user_face != null ? __ID_forum_user_face : 0;

        collect400000(cursor, 0, 1,
                __id2, entity.getForum_content(),
                __id5, time,
                __id11, forum_user_name,
                __id12, forum_user_face);

        // Middle call with flag 0, carrying the three long ids and the three int counters. The
        // object and floating-point slots get id 0 and are ignored.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_forum_id, entity.getForum_id(),
                __ID_forum_pid, entity.getForum_pid(),
                __ID_forum_uid, entity.getForum_uid(),
                __ID_forum_up, entity.getForum_up(),
                __ID_forum_reply, entity.getForum_reply(),
                __ID_forum_report, entity.getForum_report(),
                0, 0, 0, 0);

        // Final call, passing entity.id (0 for a new object) and flag 2 to finish the put.
        // Booleans go into int slots as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_forum_addtime, entity.getForum_addtime(), __ID_forum_reply_count, entity.getForum_reply_count(), __ID_forum_is_up, entity.isForum_is_up() ? 1 : 0,
                __ID_forum_status, entity.isForum_status() ? 1 : 0, __ID_forum_is_official, entity.isForum_is_official() ? 1 : 0, 0, 0,
                0, 0,
                0, 0);

        // Writing the id back lets a later put of the same object update its record instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<Forum> {
        @Override
        public Cursor<Forum> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ForumCursor(tx, cursor, boxStore);
        }
    }
}
