/*
 * Writes User objects into an ObjectBox store. Each property's numeric id is cached from User_
 * once, and put() passes the entity's values to the native cursor in three collect calls that
 * together form one write. The first call opens the write, and the last closes it with the
 * entity's key and yields the id that is copied back into the object. Factory lets the store build
 * a cursor for a given transaction and native handle.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "User".
 */
public final class UserCursor extends Cursor<User> {
    /**
     * Shared getter that reads the public id field; it is reachable because User_ keeps it
     * package-private in this same package.
     */
    private final static User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    /**
     * These are property ids, not ordinals: user_pid, for example, resolves to 13 in User_, so
     * changing an id there changes which column put writes to.
     */
    private final static int __ID_user_id = User_.user_id.id;
    private final static int __ID_user_pid = User_.user_pid.id;
    private final static int __ID_user_name = User_.user_name.id;
    private final static int __ID_user_display_name = User_.user_display_name.id;
    private final static int __ID_user_face = User_.user_face.id;
    private final static int __ID_user_avatar_id = User_.user_avatar_id.id;
    private final static int __ID_user_score = User_.user_score.id;
    private final static int __ID_user_status = User_.user_status.id;
    private final static int __ID_user_logtime = User_.user_logtime.id;
    private final static int __ID_user_deadtime = User_.user_deadtime.id;
    private final static int __ID_user_invitationSize = User_.user_invitationSize.id;
    private final static int __ID_user_vip = User_.user_vip.id;
    private final static int __ID_permanent_vip = User_.permanent_vip.id;


    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(User entity) {
        String user_name = entity.getUser_name();
        // A null string gets slot id 0, which marks the slot as unused, so the property is left
        // out of the write instead of being stored.
        int __id1 = user_name != null ? __ID_user_name : 0;
        String user_display_name = entity.getUser_display_name();
        int __id2 = user_display_name != null ? __ID_user_display_name : 0;
        String user_face = entity.getUser_face();
        int __id3 = user_face != null ? __ID_user_face : 0;
        String permanent_vip = entity.getPermanent_vip();
        int __id13 = permanent_vip != null ? __ID_permanent_vip : 0;
        // PUT_FLAG_FIRST opens the write; key 0 is passed because the object's id is only supplied
        // on the completing call.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST, __id1, user_name, __id2, user_display_name, __id3, user_face, __id13, permanent_vip
        );
        // Flags 0 continue the open write. The four (0, null) pairs fill unused string and
        // byte-array slots, and the boolean is sent as 1 or 0.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_user_id, entity.getUser_id(),
                __ID_user_pid, entity.getUser_pid(),
                __ID_user_score, entity.getUser_score(),
                __ID_user_avatar_id, entity.getUser_avatar_id(),
                __ID_user_status, entity.getUser_status(),
                __ID_user_vip, entity.getUser_vip() ? 1 : 0,
                0, 0, 0, 0
        );
        // PUT_FLAG_COMPLETE ends the write with entity.id as key, and with an id of 0 the store
        // assigns a new one. The returned id is written back, so a later put updates the same
        // stored object.
        long newId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_user_logtime, entity.getUser_logtime(), __ID_user_deadtime, entity.getUser_deadtime(), __ID_user_invitationSize, entity.getUser_invitationSize(), 0, 0);
        entity.id = newId;

        return newId;
    }

    @Internal
    public static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }

}
