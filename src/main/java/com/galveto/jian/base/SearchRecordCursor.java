package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SearchRecord objects into the store. Property ids come from SearchRecord_.
 */
public final class SearchRecordCursor extends Cursor<SearchRecord> {

    private final static SearchRecord_.SearchRecordIdGetter ID_GETTER = SearchRecord_.__ID_GETTER;

    private final static int __ID_search_key = SearchRecord_.search_key.id;
    private final static int __ID_time = SearchRecord_.time.id;

    public SearchRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Both fields fit one collect call, so FIRST and COMPLETE are passed together. A null key
     * gets id 0 and is left out.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SearchRecord entity) {
        String search_key = entity.search_key;
        int __id1 = search_key != null ? __ID_search_key : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, search_key, 0, null, 0, null, 0, null,
                __ID_time, entity.time, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<SearchRecord> {
        @Override
        public Cursor<SearchRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchRecordCursor(tx, cursor, boxStore);
        }
    }
}
