/*
 * Describes the Thunder entity to ObjectBox: its name, entity id 8, nine properties, id getter and
 * cursor factory. ThunderCursor reads the property ids from here, and queries use the Property
 * constants. The EntityInfo getters only return these static fields. The transient taskId and
 * error fields of Thunder have no property here.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Thunder". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Thunder_ implements EntityInfo<Thunder> {

    public static final String __ENTITY_NAME = "Thunder";

    public static final int __ENTITY_ID = 8;

    public static final Class<Thunder> __ENTITY_CLASS = Thunder.class;

    public static final String __DB_NAME = "Thunder";

    /**
     * Creates a ThunderCursor for each writing transaction.
     */
    public static final CursorFactory<Thunder> __CURSOR_FACTORY = new ThunderCursor.Factory();

    @Internal
    static final ThunderIdGetter __ID_GETTER = new ThunderIdGetter();

    /**
     * Must be initialized before the Property fields that take it as owner.
     */
    public final static Thunder_ __INSTANCE = new Thunder_();

    /**
     * Ordinal 0 and property id 1; true with "id" marks it as the id property.
     */
    public final static Property<Thunder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * isTorrent is stored as boolean, which ThunderCursor sends as 1 or 0.
     */
    public final static Property<Thunder> isTorrent = new Property<>(__INSTANCE, 1, 6, boolean.class, "isTorrent");

    public final static Property<Thunder> url = new Property<>(__INSTANCE, 2, 2, String.class, "url");

    public final static Property<Thunder> savePath = new Property<>(__INSTANCE, 3, 3, String.class, "savePath");

    public final static Property<Thunder> fileName = new Property<>(__INSTANCE, 4, 4, String.class, "fileName");

    /**
     * Ordinal 5 with property id 12: ordinals are contiguous, but ids are not.
     */
    public final static Property<Thunder> saveTorrentPath = new Property<>(__INSTANCE, 5, 12, String.class, "saveTorrentPath");

    public final static Property<Thunder> torrentName = new Property<>(__INSTANCE, 6, 7, String.class, "torrentName");

    public final static Property<Thunder> index = new Property<>(__INSTANCE, 7, 11, int.class, "index");

    public final static Property<Thunder> infohash = new Property<>(__INSTANCE, 8, 13, String.class, "infohash");

    /**
     * Ordered by ordinal 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Thunder>[] __ALL_PROPERTIES = new Property[]{
            id,
            isTorrent,
            url,
            savePath,
            fileName,
            saveTorrentPath,
            torrentName,
            index,
            infohash
    };

    /**
     * Returned by getIdProperty.
     */
    public final static Property<Thunder> __ID_PROPERTY = id;

    @Override
    public Property<Thunder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Thunder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Thunder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Thunder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Thunder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ThunderIdGetter implements IdGetter<Thunder> {
        @Override
        public long getId(Thunder object) {
            return object.id;
        }
    }

}
