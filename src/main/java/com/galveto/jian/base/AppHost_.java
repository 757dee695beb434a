/*
 * Describes the AppHost entity to ObjectBox: its name, entity id, eleven properties, id property,
 * id getter and the factory that builds AppHostCursor. AppHostCursor reads each Property's model
 * id into a static int, writes the four strings in one collect400000 call, then writes the ints
 * and the error flag in a closing collect313311 call that also assigns the id. The Property
 * constants are built with __INSTANCE, so it must stay declared above them.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AppHost_ implements EntityInfo<AppHost> {

    public static final String __DB_NAME = "AppHost";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "AppHost";
    public static final Class<AppHost> __ENTITY_CLASS = AppHost.class;
    public static final CursorFactory<AppHost> __CURSOR_FACTORY = new AppHostCursor.Factory();
    @Internal
    final static AppHostIdGetter __ID_GETTER = new AppHostIdGetter();
    public final static AppHost_ __INSTANCE = new AppHost_();

    public final static Property<AppHost> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<AppHost> host = new Property<>(__INSTANCE, 1, 2, String.class, "host");
    public final static Property<AppHost> vipHost = new Property<>(__INSTANCE, 2, 6, String.class, "vipHost");
    public final static Property<AppHost> vipHostStatus = new Property<>(__INSTANCE, 3, 7, int.class, "vipHostStatus");
    public final static Property<AppHost> shortStatus = new Property<>(__INSTANCE, 4, 8, int.class, "shortStatus");
    public final static Property<AppHost> shortTypeId = new Property<>(__INSTANCE, 5, 9, int.class, "shortTypeId");
    public final static Property<AppHost> shortNavName = new Property<>(__INSTANCE, 6, 10, String.class, "shortNavName");
    public final static Property<AppHost> shortOrder = new Property<>(__INSTANCE, 7, 11, String.class, "shortOrder");
    /**
     * versionCode, error and host_oid have model ids 5, 3 and 4, lower than fields with earlier
     * ordinals; the ordinal follows array position while the model id is what the cursor writes
     * under, so keep each pair unchanged when reordering.
     */
    public final static Property<AppHost> versionCode= new Property<>(__INSTANCE, 8, 5, int.class, "versionCode");
    /**
     * A boolean property; AppHostCursor stores it as 1 for true and 0 for false.
     */
    public final static Property<AppHost> error= new Property<>(__INSTANCE, 9, 3, boolean.class, "error");
    public final static Property<AppHost> host_oid= new Property<>(__INSTANCE, 10, 4, int.class, "host_oid");

    /**
     * Listed in ordinal order, from 0 for id through 10 for host_oid.
     */
    public final static Property<AppHost>[] __ALL_PROPERTIES = new Property[]{
            id,
            host,
            vipHost,
            vipHostStatus,
            shortStatus,
            shortTypeId,
            shortNavName,
            shortOrder,
            versionCode,
            error,
            host_oid
    };
    public final static Property<AppHost> __ID_PROPERTY = id;

    @Override
    public Property<AppHost>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppHost> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppHost> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppHost> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AppHost> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id field, which AppHostCursor.put overwrites with the id it is assigned.
     */
    @Internal
    public static final class AppHostIdGetter implements IdGetter<AppHost> {
        @Override
        public long getId(AppHost object) {
            return object.id;
        }
    }

}
