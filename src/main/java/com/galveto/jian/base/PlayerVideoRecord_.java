package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for PlayerVideoRecord. Entity id 22 and the property ids below must match
 * buildEntityPlayerVideoRecord in MyObjectBox.
 */
public final class PlayerVideoRecord_ implements EntityInfo<PlayerVideoRecord> {

    public static final String __DB_NAME = "PlayerVideoRecord";
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "PlayerVideoRecord";
    public static final Class<PlayerVideoRecord> __ENTITY_CLASS = PlayerVideoRecord.class;
    public static final CursorFactory<PlayerVideoRecord> __CURSOR_FACTORY = new PlayerVideoRecordCursor.Factory();
    @Internal
    static final PlayerVideoRecordIdGetter __ID_GETTER = new PlayerVideoRecordIdGetter();
    public final static PlayerVideoRecord_ __INSTANCE = new PlayerVideoRecord_();

    public final static Property<PlayerVideoRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<PlayerVideoRecord> tag = new Property<>(__INSTANCE, 1, 2, String.class, "tag");
    public final static Property<PlayerVideoRecord> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");
    public final static Property<PlayerVideoRecord> time = new Property<>(__INSTANCE, 3, 4, long.class, "time");

    @SuppressWarnings("unchecked")
    public final static Property<PlayerVideoRecord>[] __ALL_PROPERTIES = new Property[]{
            id,
            tag,
            url,
            time
    };
    public final static Property<PlayerVideoRecord> __ID_PROPERTY = id;

    @Override
    public Property<PlayerVideoRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlayerVideoRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PlayerVideoRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PlayerVideoRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PlayerVideoRecord> getEntityClass() {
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

    @Internal
    public static final class PlayerVideoRecordIdGetter implements IdGetter<PlayerVideoRecord> {
        @Override
        public long getId(PlayerVideoRecord object) {
            return object.id;
        }
    }

}
