package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ADCursor extends Cursor<AD> {
    // @generated
    private final static AD_.ADIdGetter ID_GETTER = AD_.__ID_GETTER;

    private final static int __ID_ads_id = AD_.ads_id.id;
    private final static int __ID_ads_name = AD_.ads_name.id;
    private final static int __ID_ads_content = AD_.ads_content.id;

    public ADCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AD_.__INSTANCE, boxStore);
    }

    @Internal
    public static final class Factory implements CursorFactory<AD> {
        @Override
        public Cursor<AD> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ADCursor(tx, cursor, boxStore);
        }
    }

    // @generated
    @Override
    public final long getId(AD entity) {
        return ID_GETTER.getId(entity);
    }

    // @generated
    @Override
    public final long put(AD entity) {
        String ads_id = entity.ads_id;
        int __id1 = ads_id != null ? __ID_ads_id : 0;
        String ads_name = entity.ads_name;
        int __id2 = ads_name != null ? __ID_ads_name : 0;
        String ads_content = entity.ads_content;
        int __id3 = ads_content != null ? __ID_ads_content : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, ads_id, __id2, ads_name, __id3, ads_content, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }


}
