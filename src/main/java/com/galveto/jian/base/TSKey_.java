/*
 * Describes the TSKey entity to ObjectBox: its name, entity id, properties, id getter and cursor
 * factory. The library reads these through the EntityInfo getters, and each getter returns a
 * static field. Queries and TSKeyCursor use the Property constants to refer to columns by id.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * Properties for entity "TSKey". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TSKey_ implements EntityInfo<TSKey> {

    public static final String __ENTITY_NAME = "TSKey";

    /**
     * Entity id within the store model; TS uses 3 and Thunder uses 8.
     */
    public static final int __ENTITY_ID = 5;

    public static final Class<TSKey> __ENTITY_CLASS = TSKey.class;

    public static final String __DB_NAME = "TSKey";

    /**
     * Creates a TSKeyCursor for each transaction that writes TSKey objects.
     */
    public static final CursorFactory<TSKey> __CURSOR_FACTORY = new TSKeyCursor.Factory();

    @Internal
    static final TSKeyIdGetter __ID_GETTER = new TSKeyIdGetter();

    /**
     * Must be initialized before the Property fields below, because each of them takes this
     * instance as its owner.
     */
    public final static TSKey_ __INSTANCE = new TSKey_();

    /**
     * Arguments are the ordinal (its index in __ALL_PROPERTIES), the property id, the type and the
     * name; true with "id" marks it as the id property.
     */
    public final static Property<TSKey> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<TSKey> keyUrl = new Property<>(__INSTANCE, 1, 2, String.class, "keyUrl");

    /**
     * Stored as a String, with HeadersConverter mapping it to and from a Map.
     */
    public final static Property<TSKey> headers = new Property<>(__INSTANCE, 2, 6, String.class, "headers", false, "headers", HeadersConverter.class, Map.class);

    public final static Property<TSKey> key = new Property<>(__INSTANCE, 3, 3, byte[].class, "key");

    public final static Property<TSKey> savePath = new Property<>(__INSTANCE, 4, 7, String.class, "savePath");

    public final static Property<TSKey> fileName = new Property<>(__INSTANCE, 5, 8, String.class, "fileName");

    public final static Property<TSKey> tsKeyContent = new Property<>(__INSTANCE, 6, 11, String.class, "tsKeyContent");

    /**
     * Ordered by ordinal 0 to 6, matching each Property's second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TSKey>[] __ALL_PROPERTIES = new Property[]{
            id,
            keyUrl,
            headers,
            key,
            savePath,
            fileName,
            tsKeyContent
    };

    public final static Property<TSKey> __ID_PROPERTY = id;

    @Override
    public Property<TSKey>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TSKey> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TSKey> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TSKey> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<TSKey> getEntityClass() {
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
    public static final class TSKeyIdGetter implements IdGetter<TSKey> {
        @Override
        public long getId(TSKey object) {
            return object.id;
        }
    }

}
