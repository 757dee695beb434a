package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

public final class Aria2Cursor extends Cursor<Aria2> {
    // @generated
    private final static Aria2_.Aria2IdGetter ID_GETTER = Aria2_.__ID_GETTER;

    private final static int __ID_isTorrent = Aria2_.isTorrent.id;
    private final static int __ID_url = Aria2_.url.id;
    private final static int __ID_savePath = Aria2_.savePath.id;
    private final static int __ID_fileName = Aria2_.fileName.id;
    private final static int __ID_saveTorrentPath = Aria2_.saveTorrentPath.id;
    private final static int __ID_torrentName = Aria2_.torrentName.id;
    private final static int __ID_index = Aria2_.index.id;
    private final static int __ID_headers = Aria2_.headers.id;

    private final HeadersConverter headersConverter = new HeadersConverter();

    public Aria2Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Aria2_.__INSTANCE, boxStore);
    }

    @Internal
    public static final class Factory implements CursorFactory<Aria2> {
        @Override
        public Cursor<Aria2> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new Aria2Cursor(tx, cursor, boxStore);
        }
    }

    // @generated
    @Override
    public final long getId(Aria2 entity) {
        return ID_GETTER.getId(entity);
    }

    // @generated
    @Override
    public final long put(Aria2 entity) {
        String url = entity.url;
        int __id1 = url != null ? __ID_url : 0;
        String savePath = entity.savePath;
        int __id2 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id3 = fileName != null ? __ID_fileName : 0;
        String saveTorrentPath = entity.saveTorrentPath;
        int __id4 = saveTorrentPath != null ? __ID_saveTorrentPath : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, url, __id2, savePath,
                __id3, fileName, __id4, saveTorrentPath);

        String torrentName = entity.torrentName;
        int __id5 = torrentName != null ? __ID_torrentName : 0;
        Map<String, String> headers = entity.headers;
        int __id6 = headers != null ? __ID_headers : 0;

        long assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, torrentName, __id6, __id6 != 0 ? headersConverter.convertToDatabaseValue(headers) : null, 0, null, 0, null, __ID_index, entity.index, __ID_isTorrent, entity.isTorrent ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);

        entity.id = assignedId;

        return assignedId;
    }
}
