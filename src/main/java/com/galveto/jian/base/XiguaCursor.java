/*
 * Writes Xigua entities into an ObjectBox store and reads their ids. The property ids are copied
 * once from the Xigua_ metadata. put sends each non-null object property with its id to the native
 * collect call, and always sends downStatus, then copies the returned key into entity.id. The
 * nested Factory is handed out by Xigua_ and builds a new cursor on each call for the given
 * transaction and native cursor handle.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox为Xigua实体生成的Cursor，负责读取id和写入实体
 */
public final class XiguaCursor extends Cursor<Xigua> {

    /**
     * Shared with Xigua_.getIdGetter; it reads entity.id directly.
     */
    private final static Xigua_.XiguaIdGetter ID_GETTER = Xigua_.__ID_GETTER;

    /**
     * Each id is the third Property constructor argument in Xigua_, so downStatus is 6 and url is
     * 2.
     */
    private final static int __ID_downStatus = Xigua_.downStatus.id;
    private final static int __ID_url = Xigua_.url.id;
    private final static int __ID_titleByte = Xigua_.titleByte.id;
    private final static int __ID_savePath = Xigua_.savePath.id;
    private final static int __ID_fileName = Xigua_.fileName.id;

    public XiguaCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Xigua_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Xigua entity) {
        //调用IdGetter的getId获取实体的id
        return ID_GETTER.getId(entity);
    }

    //通过JNI调用Cursor#collect313311写入实体,cursor就相当于是指针地址
    @Override
    public final long put(Xigua entity) {
        String url = entity.url;
        //值为null时属性id传0，表示不写入该属性
        int __id2 = url != null ? __ID_url : 0;
        String savePath = entity.savePath;
        int __id4 = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int __id6 = fileName != null ? __ID_fileName : 0;
        byte[] titleByte = entity.titleByte;
        int __id7 = titleByte != null ? __ID_titleByte : 0;
        //313311代表3个String、1个byte[]、3个long、3个int、1个float、1个double，未用的位置用0占位
        long __key = collect313311(cursor, entity.id, 3,
                __id2, url, __id4, savePath, __id6, fileName, __id7, titleByte,
                __ID_downStatus, entity.downStatus, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Written back so the caller's object holds the key the store assigned, the same value
        // that put returns.
        entity.id = __key;
        return __key;
    }

    @Internal
    public static final class Factory implements CursorFactory<Xigua> {
        @Override
        public Cursor<Xigua> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new XiguaCursor(tx, cursor, boxStore);
        }
    }
}
