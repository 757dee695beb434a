/*
 * Writes an HLS entity. The header map is turned into a string by HeadersConverter, and the four
 * strings go out in one collect call that both opens and completes the put (flag 3). The assigned
 * id is then written back, and pending changes to the tes relation are applied.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

public final class HLSCursor extends Cursor<HLS> {
    private static final HLS_.HLSIdGetter ID_GETTER = HLS_.__ID_GETTER;

    private final static int __ID_url = HLS_.url.id;
    private final static int __ID_headers = HLS_.headers.id;
    private final static int __ID_savePath = HLS_.savePath.id;
    private final static int __ID_fileName = HLS_.fileName.id;

    private final HeadersConverter headersConverter = new HeadersConverter();

    public HLSCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HLS_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HLS entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the entity
     */
    @Override
    public final long put(HLS entity) {
        int __id1 = entity.url != null ? __ID_url : 0;
        Map<String, String> headers = entity.headers;
        int __id2 = headers != null ? __ID_headers : 0;
        // A null map stays null and is skipped through id 0, while an empty map becomes "" from
        // the converter and is stored.
        String headers_map = headers != null ? headersConverter.convertToDatabaseValue(headers) : null;
        String savePath = entity.savePath;
        int __id3 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id4 = fileName != null ? __ID_fileName : 0;

        long __assignedId = collect400000(cursor, entity.id, 3, __id1, entity.url, __id2, headers_map, __id3, savePath, __id4, fileName);
        entity.id = __assignedId;

        // Runs after entity.id is set, so the tes relation is saved against the assigned id.
        attachEntity(entity);
        checkApplyToManyToDb(entity.tes, TS.class);
        return __assignedId;
    }

    /**
     * Empty: nothing is attached to the entity during put.
     */
    private void attachEntity(HLS entity) {
    }

    @Internal
    public static final class Factory implements CursorFactory<HLS> {
        @Override
        public Cursor<HLS> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HLSCursor(tx, cursor, boxStore);
        }
    }
}
