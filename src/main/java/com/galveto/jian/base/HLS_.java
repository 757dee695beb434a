/*
 * Describes the HLS entity to ObjectBox: names, entity id, five properties, cursor factory, id
 * getter, and the tes to-many relation to TS. The headers property is stored as a String but
 * declared with HeadersConverter and Map as its custom type. HLSCursor and the read path use that
 * converter to turn the map to and from text.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;
import java.util.Map;

public final class HLS_ implements EntityInfo<HLS> {
    public static final String __DB_NAME = "HLS";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "HLS";
    public static final Class<HLS> __ENTITY_CLASS = HLS.class;

    public static final CursorFactory<HLS> __CURSOR_FACTORY = new HLSCursor.Factory();
    @Internal
    static final HLSIdGetter __ID_GETTER = new HLSIdGetter();

    public static final HLS_ __INSTANCE = new HLS_();

    // @formatter:off
    public static final Property<HLS> id = new Property<>(__INSTANCE,  0, 1, Long.TYPE, "id", true, "id");
    public static final Property<HLS> url = new Property<>(__INSTANCE,  1, 2, String.class, "url");
    /**
     * The extra arguments mark it as not the id and give its column name, the converter class, and
     * the Java type the converter produces.
     */
    public static final Property<HLS> headers = new Property<>(__INSTANCE,  2, 3, String.class, "headers",false,"headers", HeadersConverter.class, Map.class);
    public static final Property<HLS> savePath = new Property<>(__INSTANCE,  3, 4, String.class, "savePath");
    public static final Property<HLS> fileName = new Property<>(__INSTANCE,  4, 5, String.class, "fileName");
    // @formatter:on

    public static final Property<HLS>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            headers,
            savePath,
            fileName
    };

    public static final Property<HLS> __ID_PROPERTY = id;

    /**
     * Links HLS to TS through a getter that hands back the entity's tes list, and the final 1 is
     * the relation's id. HLS builds its tes field from this object.
     */
    public static final RelationInfo<HLS, TS> tes = new RelationInfo<>(__INSTANCE, TS_.__INSTANCE, new ToManyGetter<HLS>() {
        @Override
        public List<TS> getToMany(HLS entity) {
            return entity.tes;
        }
    }, 1);

    @Override
    public Property<HLS>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<HLS> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HLS> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<HLS> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return "HLS";
    }

    @Override
    public Class<HLS> getEntityClass() {
        return HLS.class;
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID.
        return 2;
    }

    @Override
    public String getEntityName() {
        return "HLS";
    }

    @Internal
    public static final class HLSIdGetter implements IdGetter<HLS> {
        @Override
        public long getId(HLS object) {
            return object.id;
        }
    }
}
