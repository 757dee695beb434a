/*
 * Saves BrowsingHistory objects to an ObjectBox store. Property ids are read once from
 * BrowsingHistory_ into static fields. put sends the four strings in a first collect call, then
 * the id and time in a completing call, and writes the returned id back onto the object. Factory
 * lets the store build this cursor for a transaction.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BrowsingHistoryCursor extends Cursor<BrowsingHistory> {

    private final static BrowsingHistory_.BrowsingHistoryIdGetter ID_GETTER = BrowsingHistory_.__ID_GETTER;

    /**
     * These are model ids, not positions: scheme has ordinal 1 but id 6, so __ID_scheme is 6.
     */
    private final static int __ID_scheme = BrowsingHistory_.scheme.id;
    private final static int __ID_host = BrowsingHistory_.host.id;
    private final static int __ID_url = BrowsingHistory_.url.id;
    private final static int __ID_title = BrowsingHistory_.title.id;
    private final static int __ID_time = BrowsingHistory_.time.id;

    public BrowsingHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BrowsingHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BrowsingHistory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(BrowsingHistory entity) {
        String scheme = entity.scheme;
        // A null string is sent with id 0, which leaves that property out of the write.
        int __id1 = scheme != null ? __ID_scheme : 0;
        String host = entity.host;
        int __id2 = host != null ? __ID_host : 0;
        String url = entity.url;
        int __id3 = url != null ? __ID_url : 0;
        String title = entity.title;
        int __id4 = title != null ? __ID_title : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, scheme, __id2, host, __id3, url, __id4, title);
        // Only this completing call returns the id; a new object passes 0 and gets its assigned id
        // back. Time is a primitive, so it is always sent.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_time, entity.time, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements io.objectbox.internal.CursorFactory<BrowsingHistory> {
        public Factory() {
        }

        @Override
        public Cursor<BrowsingHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BrowsingHistoryCursor(tx, cursor, boxStore);
        }
    }
}
