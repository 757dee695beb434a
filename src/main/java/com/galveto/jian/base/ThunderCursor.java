/*
 * Writes Thunder objects into ObjectBox in two native calls. The first call carries four strings
 * and opens the put. The second carries the remaining two strings along with index and isTorrent,
 * completes the put and returns the id that is stored back on the entity. Thunder_'s factory
 * builds this cursor per transaction.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes values as properties of objects.
 * Use {@link Thunder_} to reference property IDs.
 */
public final class ThunderCursor extends Cursor<Thunder> {

    /**
     * Shared, stateless id reader from Thunder_.
     */
    private static final Thunder_.ThunderIdGetter ID_GETTER = Thunder_.__ID_GETTER;

    /**
     * Cached property ids, for example isTorrent 6 and saveTorrentPath 12.
     */
    private static final int __ID_isTorrent = Thunder_.isTorrent.id;
    private static final int __ID_url = Thunder_.url.id;
    private static final int __ID_savePath = Thunder_.savePath.id;
    private static final int __ID_fileName = Thunder_.fileName.id;
    private static final int __ID_saveTorrentPath = Thunder_.saveTorrentPath.id;
    private static final int __ID_torrentName = Thunder_.torrentName.id;
    private static final int __ID_index = Thunder_.index.id;
    private static final int __ID_infohash = Thunder_.infohash.id;


    public ThunderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Thunder_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(Thunder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Thunder entity) {
        String url = entity.url;
        // A null field gets id 0, which makes the collect call skip it.
        int __id1 = url != null ? __ID_url : 0;
        String savePath = entity.savePath;
        int __id2 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id3 = fileName != null ? __ID_fileName : 0;
        String saveTorrentPath = entity.saveTorrentPath;
        int __id4 = saveTorrentPath != null ? __ID_saveTorrentPath : 0;

        // Opens the put with object id 0 and PUT_FLAG_FIRST.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, url, __id2, savePath, __id3, fileName, __id4, saveTorrentPath);

        String torrentName = entity.torrentName;
        int __id5 = torrentName != null ? __ID_torrentName : 0;
        String infohash = entity.infohash;
        int __id6 = infohash != null ? __ID_infohash : 0;

        // isTorrent is sent as 1 or 0, for example true becomes 1. An entity.id of 0 lets the
        // store assign a new id.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, torrentName, __id6, infohash, 0, null, 0, null,
                __ID_index, entity.index,
                __ID_isTorrent, entity.isTorrent ? 1 : 0,
                0, 0,
                0, 0,
                0, 0, 0, 0,
                0, 0,
                0, 0);
        // Writes the assigned id back, so a later put of the same object updates the same record
        // instead of inserting a new one.
        entity.id = id;

        return id;
    }

    @Internal
    public static final class Factory implements CursorFactory<Thunder> {
        @Override
        public Cursor<Thunder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThunderCursor(tx, cursor, boxStore);
        }
    }
}
