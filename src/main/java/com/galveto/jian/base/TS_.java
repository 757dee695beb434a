/*
 * Describes the TS entity to ObjectBox and links it to TSKey. The Property constants give each
 * column's ordinal and id, TSCursor reads these ids, and the EntityInfo getters return the static
 * fields. tsKey ties the tsKeyId column to TS's ToOne field so that the library can resolve the
 * related TSKey.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Map;

/**
 * Properties for entity "TS". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TS_ implements EntityInfo<TS> {

    public static final String __ENTITY_NAME = "TS";

    /**
     * Entity id within the store model; TSKey uses 5.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<TS> __ENTITY_CLASS = TS.class;

    public static final String __DB_NAME = "TS";

    public static final CursorFactory<TS> __CURSOR_FACTORY = new TSCursor.Factory();

    @Internal
    static final TSIdGetter __ID_GETTER = new TSIdGetter();

    /**
     * Must exist before the Property fields and the RelationInfo, which all refer to it.
     */
    public final static TS_ __INSTANCE = new TS_();

    /**
     * The id property has ordinal 0 and property id 1, and true with "id" marks it as the id.
     */
    public final static Property<TS> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinals follow the array order, while the ids do not: downStatus is ordinal 1 but id 7.
     */
    public final static Property<TS> downStatus = new Property<>(__INSTANCE, 1, 7, int.class, "downStatus");

    public final static Property<TS> url = new Property<>(__INSTANCE, 2, 2, String.class, "url");

    /**
     * Stored as a String and converted to a Map through HeadersConverter.
     */
    public final static Property<TS> headers = new Property<>(__INSTANCE, 3, 3, String.class, "headers", false, "headers", HeadersConverter.class, Map.class);

    public final static Property<TS> savePath = new Property<>(__INSTANCE, 4, 4, String.class, "savePath");

    public final static Property<TS> fileName = new Property<>(__INSTANCE, 5, 5, String.class, "fileName");

    public final static Property<TS> fileLenth = new Property<>(__INSTANCE, 6, 8, long.class, "fileLenth");

    public final static Property<TS> exInf = new Property<>(__INSTANCE, 7, 14, String.class, "exInf");

    /**
     * Holds the TSKey target id that TSCursor.put takes from tsKey.getTargetId().
     */
    public final static Property<TS> tsKeyId = new Property<>(__INSTANCE, 8, 13, long.class, "tsKeyId", true);

    @SuppressWarnings("unchecked")
    public final static Property<TS>[] __ALL_PROPERTIES = new Property[]{
            id,
            downStatus,
            url,
            headers,
            savePath,
            fileName,
            fileLenth,
            exInf,
            tsKeyId
    };

    public final static Property<TS> __ID_PROPERTY = id;

    @Override
    public Property<TS>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TS> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TS> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TS> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<TS> getEntityClass() {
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
    public static final class TSIdGetter implements IdGetter<TS> {
        @Override
        public long getId(TS object) {
            return object.id;
        }
    }

    /**
     * Relates TS to TSKey through the tsKeyId column; the getter hands the library each entity's
     * tsKey ToOne.
     */
    public static final RelationInfo<TS, TSKey> tsKey = new RelationInfo<>(__INSTANCE, TSKey_.__INSTANCE,
            TS_.tsKeyId,
            new ToOneGetter<TS>() {
                @Override
                public ToOne<TSKey> getToOne(TS entity) {
                    return entity.tsKey;
                }
            });

}
