/*
 * Writes TSKey objects with the same two-step put that TSCursor uses. The first native call opens
 * the put and carries the strings, the converted headers and the key bytes. The second call
 * carries tsKeyContent, completes the put and returns the id that is assigned to the entity.
 * TSCursor reaches this class through TSKey_'s factory when it stores a relation target.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

/**
 * Writes values as properties of objects.
 * Use {@link TSKey_} to reference property IDs.
 */
public final class TSKeyCursor extends Cursor<TSKey> {
    /**
     * Used only when headers is non-null, to produce the stored string.
     */
    private final HeadersConverter headersConverter = new HeadersConverter();

    private static final TSKey_.TSKeyIdGetter ID_GETTER = TSKey_.__ID_GETTER;

    /**
     * Ids come from TSKey_: keyUrl 2, headers 6, key 3, savePath 7, fileName 8, tsKeyContent 11.
     */
    private static final int __ID_keyUrl = TSKey_.keyUrl.id;
    private static final int __ID_headers = TSKey_.headers.id;
    private static final int __ID_key = TSKey_.key.id;
    private static final int __ID_savePath = TSKey_.savePath.id;
    private static final int __ID_fileName = TSKey_.fileName.id;
    private static final int __ID_tsKeyContent = TSKey_.tsKeyContent.id;


    public TSKeyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TSKey_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(TSKey entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TSKey entity) {
        String keyUrl = entity.keyUrl;
        int __id2 = keyUrl != null ? __ID_keyUrl : 0;
        Map<String, String> headerMap = entity.headers;
        int __id3 = headerMap != null ? __ID_headers : 0;
        String savePath = entity.savePath;
        int __id5 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id6 = fileName != null ? __ID_fileName : 0;
        byte[] key = entity.key;
        // A null byte array gets id 0 and is left out, the same as the null strings above.
        int __id4 = key != null ? __ID_key : 0;

        // Opens the put with object id 0; the trailing 0/null pairs are empty slots.
        collect430000(cursor, 0, PUT_FLAG_FIRST,
                __id2, keyUrl, __id3, __id3 != 0 ? headersConverter.convertToDatabaseValue(headerMap) : null,
                __id5, savePath, __id6, fileName, __id4, key,
                0, null, 0, null);

        String tsKeyContent = entity.tsKeyContent;
        int __id7 = tsKeyContent != null ? __ID_tsKeyContent : 0;

        // Closes the put. An entity.id of 0 is replaced by a newly assigned id, and this entity
        // has no numeric properties to send.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id7, tsKeyContent, 0, null, 0, null, 0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                0, 0);
        entity.id = id;

        return id;
    }

    @Internal
    public static final class Factory implements CursorFactory<TSKey> {
        @Override
        public Cursor<TSKey> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TSKeyCursor(tx, cursor, boxStore);
        }
    }
}
