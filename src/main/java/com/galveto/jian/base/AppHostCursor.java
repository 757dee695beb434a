package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AppHostCursor extends Cursor<AppHost> {

    // @generated
    private final static AppHost_.AppHostIdGetter ID_GETTER = AppHost_.__ID_GETTER;

    private final static int __ID_host = AppHost_.host.id;
    private final static int __ID_vipHost = AppHost_.vipHost.id;
    private final static int __ID_vipHostStatus = AppHost_.vipHostStatus.id;
    private final static int __ID_shortStatus = AppHost_.shortStatus.id;
    private final static int __ID_shortTypeId = AppHost_.shortTypeId.id;
    private final static int __ID_shortNavName = AppHost_.shortNavName.id;
    private final static int __ID_shortOrder = AppHost_.shortOrder.id;
    private final static int __ID_versionCode = AppHost_.versionCode.id;
    private final static int __ID_error = AppHost_.error.id;
    private final static int __ID_host_oid = AppHost_.host_oid.id;


    public AppHostCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppHost_.__INSTANCE, boxStore);
    }

    @Internal
    public static final class Factory implements CursorFactory<AppHost> {
        @Override
        public Cursor<AppHost> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppHostCursor(tx, cursor, boxStore);
        }
    }

    // @generated
    @Override
    public final long getId(AppHost entity) {
        return ID_GETTER.getId(entity);
    }

    // @generated
    @Override
    public final long put(AppHost entity) {
        String host = entity.host;
        int __id1 = host != null ? __ID_host : 0;
        String vipHost = entity.vipHost;
        int __id2 = vipHost != null ? __ID_vipHost : 0;
        String shortNavName = entity.shortNavName;
        int __id3 = shortNavName != null ? __ID_shortNavName : 0;
        String shortOrder = entity.shortOrder;
        int __id4 = shortOrder != null ? __ID_shortOrder : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, host, __id2, vipHost,
                __id3, shortNavName, __id4, shortOrder);

        long id = entity.id;
        long assignedId = collect313311(cursor, id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_vipHostStatus, entity.vipHostStatus, __ID_shortStatus, entity.shortStatus, __ID_shortTypeId, entity.shortTypeId, __ID_versionCode, entity.versionCode, __ID_host_oid, entity.host_oid, __ID_error, entity.error ? 1 : 0, 0, 0f, 0, 0);
        entity.id = assignedId;

        return entity.id;
    }


}
