/*
 * Writes TS objects into an ObjectBox store. TS_ supplies the property ids cached below, and its
 * factory builds one cursor per transaction. put stores the linked TSKey first when the relation
 * needs it. It then sends the TS fields in two native collect calls: the first opens the put with
 * PUT_FLAG_FIRST, and the second closes it with PUT_FLAG_COMPLETE and returns the id.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Map;

public final class TSCursor extends Cursor<TS> {
    /**
     * Turns the headers map into the string that is stored in the database.
     */
    private final HeadersConverter headersConverter = new HeadersConverter();

    private static final TS_.TSIdGetter ID_GETTER = TS_.__ID_GETTER;

    /**
     * Property ids are read once from TS_; for example, url resolves to 2 and exInf to 14.
     */
    private static final int __ID_downStatus = TS_.downStatus.id;
    private static final int __ID_url = TS_.url.id;
    private static final int __ID_headers = TS_.headers.id;
    private static final int __ID_savePath = TS_.savePath.id;
    private static final int __ID_fileName = TS_.fileName.id;
    private static final int __ID_fileLenth = TS_.fileLenth.id;
    private static final int __ID_exInf = TS_.exInf.id;
    private static final int __ID_tsKeyId = TS_.tsKeyId.id;


    public TSCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TS_.__INSTANCE, boxStore);
    }


    private void attachEntity(TS entity) {
    }

    @Override
    public final long getId(TS entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TS entity) {
        ToOne<TSKey> tsKey = entity.tsKey;
        // A new or changed TSKey target is put first through its own cursor, which is closed in
        // finally, so that the target has an id before tsKeyId is read below.
        if (tsKey != null && tsKey.internalRequiresPutTarget()) {
            Cursor<TSKey> targetCursor = getRelationTargetCursor(TSKey.class);
            try {
                tsKey.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String url = entity.url;
        // A property id of 0 makes the collect call skip that slot, so a null url is not written;
        // each nullable field below follows the same pattern.
        int __id2 = url != null ? __ID_url : 0;
        Map<String, String> headerMap = entity.headers;
        int __id3 = headerMap != null ? __ID_headers : 0;
        String savePath = entity.savePath;
        int __id4 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id5 = fileName != null ? __ID_fileName : 0;

        // The first call passes 0 as the object id and converts headers only when the map is
        // non-null.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, url, __id3, __id3 != 0 ? headersConverter.convertToDatabaseValue(headerMap) : null,
                __id4, savePath, __id5, fileName);

        String exInf = entity.exInf;
        int __id7 = exInf != null ? __ID_exInf : 0;

        long __id8 = entity.tsKey.getTargetId();
        // When entity.id is 0, the store assigns a new id, which is then copied back to the
        // entity. Unused slots are passed as id 0, and fileLenth, tsKeyId and downStatus are
        // always written.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id7, exInf, 0, null, 0, null, 0, null,
                __ID_fileLenth, entity.fileLenth,
                __ID_tsKeyId, __id8,
                __ID_downStatus, entity.downStatus,
                0, 0,
                0, 0,
                0, 0, 0, 0,
                0, 0);
        entity.id = id;

        attachEntity(entity);
        return id;
    }

    @Internal
    public static final class Factory implements CursorFactory<TS> {
        @Override
        public Cursor<TS> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TSCursor(tx, cursor, boxStore);
        }
    }
}
