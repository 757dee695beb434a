/*
 * Describes the Xigua entity to ObjectBox: its store name, entity id 7, its six properties, which
 * of them is the id, how to read an id and which factory builds cursors. Each getter returns a
 * static constant, so every call yields the same objects. XiguaCursor takes its property ids and
 * its id getter from these constants.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 为该Entity创建的各种元数据，ObjectBox的核心EntityInfo
 */
public final class Xigua_ implements EntityInfo<Xigua> {

    // 数据库中的实体名
    public static final String __DB_NAME = "Xigua";
    public static final int __ENTITY_ID = 7;
    // 实体名
    public static final String __ENTITY_NAME = "Xigua";
    public static final Class<Xigua> __ENTITY_CLASS = Xigua.class;
    public static final CursorFactory<Xigua> __CURSOR_FACTORY = new XiguaCursor.Factory();

    @Internal
    static final XiguaIdGetter __ID_GETTER = new XiguaIdGetter();
    /**
     * Must stay above the Property fields, which pass it to their constructors. Static fields
     * initialize in textual order, so moving it below them would hand them null.
     */
    public final static Xigua_ __INSTANCE = new Xigua_();

    //为各属性创建Property
    public final static Property<Xigua> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The arguments after the entity are ordinal, property id, type and name. Ordinals run from 0
     * to 5 while the ids differ: downStatus has ordinal 1 but id 6.
     */
    public final static Property<Xigua> downStatus = new Property<>(__INSTANCE, 1, 6, int.class, "downStatus");
    public final static Property<Xigua> url = new Property<>(__INSTANCE, 2, 2, String.class, "url");
    public final static Property<Xigua> titleByte = new Property<>(__INSTANCE, 3, 3, byte[].class, "titleByte");
    public final static Property<Xigua> savePath = new Property<>(__INSTANCE, 4, 4, String.class, "savePath");
    public final static Property<Xigua> fileName = new Property<>(__INSTANCE, 5, 5, String.class, "fileName");

    /**
     * Listed in ordinal order, matching the second constructor argument of each property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Xigua>[] __ALL_PROPERTIES = new Property[]{
            id, downStatus, url, titleByte, savePath, fileName
    };
    public final static Property<Xigua> __ID_PROPERTY = id;

    @Override
    public Property<Xigua>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Xigua> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Xigua> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<Xigua> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Xigua> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    public static final class XiguaIdGetter implements IdGetter<Xigua> {
        @Override
        public long getId(Xigua object) {
            return object.id;
        }
    }

}
