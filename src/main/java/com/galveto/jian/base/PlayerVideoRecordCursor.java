package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes PlayerVideoRecord objects into the store. Property ids come from PlayerVideoRecord_.
 */
public final class PlayerVideoRecordCursor extends Cursor<PlayerVideoRecord> {

    private final static PlayerVideoRecord_.PlayerVideoRecordIdGetter ID_GETTER = PlayerVideoRecord_.__ID_GETTER;

    private final static int __ID_tag = PlayerVideoRecord_.tag.id;
    private final static int __ID_url = PlayerVideoRecord_.url.id;
    private final static int __ID_time = PlayerVideoRecord_.time.id;

    public PlayerVideoRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlayerVideoRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlayerVideoRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The two strings and the time fit one collect call, so FIRST and COMPLETE are passed
     * together. A null string gets id 0 and is left out.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PlayerVideoRecord entity) {
        String tag = entity.tag;
        int __id1 = tag != null ? __ID_tag : 0;
        String url = entity.url;
        int __id2 = url != null ? __ID_url : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, tag, __id2, url, 0, null, 0, null,
                __ID_time, entity.time, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<PlayerVideoRecord> {
        @Override
        public Cursor<PlayerVideoRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlayerVideoRecordCursor(tx, cursor, boxStore);
        }
    }
}
