package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for SearchRecord. Entity id 20 and the property ids below must match
 * buildEntitySearchRecord in MyObjectBox.
 */
public final class SearchRecord_ implements EntityInfo<SearchRecord> {

    public static final String __DB_NAME = "SearchRecord";
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "SearchRecord";
    public static final Class<SearchRecord> __ENTITY_CLASS = SearchRecord.class;
    public static final CursorFactory<SearchRecord> __CURSOR_FACTORY = new SearchRecordCursor.Factory();
    @Internal
    static final SearchRecordIdGetter __ID_GETTER = new SearchRecordIdGetter();
    public final static SearchRecord_ __INSTANCE = new SearchRecord_();

    public final static Property<SearchRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<SearchRecord> search_key = new Property<>(__INSTANCE, 1, 2, String.class, "search_key");
    public final static Property<SearchRecord> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");

    @SuppressWarnings("unchecked")
    public final static Property<SearchRecord>[] __ALL_PROPERTIES = new Property[]{
            id,
            search_key,
            time
    };
    public final static Property<SearchRecord> __ID_PROPERTY = id;

    @Override
    public Property<SearchRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SearchRecord> getEntityClass() {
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
    public static final class SearchRecordIdGetter implements IdGetter<SearchRecord> {
        @Override
        public long getId(SearchRecord object) {
            return object.id;
        }
    }

}
