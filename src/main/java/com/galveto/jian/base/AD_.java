/*
 * Describes the AD entity to ObjectBox: its database name, entity id, four properties, which one
 * is the id, how to read the id and which factory builds ADCursor. ADCursor copies each Property's
 * model id into a static int and tags every value it writes in put with that id, passing 0 for a
 * null string so the value is skipped. __INSTANCE is declared before the Property constants
 * because each constant receives it, and static fields initialize in text order, so moving it
 * below them would hand them null.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AD_ implements EntityInfo<AD> {

    public static final String __DB_NAME = "AD";
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "AD";
    public static final Class<AD> __ENTITY_CLASS = AD.class;
    public static final CursorFactory<AD> __CURSOR_FACTORY = new ADCursor.Factory();
    @Internal
    final static ADIdGetter __ID_GETTER = new ADIdGetter();
    public final static AD_ __INSTANCE = new AD_();

    /**
     * The arguments are ordinal, model id, type and name; the true flag marks id as the id
     * property, which __ID_PROPERTY repeats.
     */
    public final static Property<AD> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<AD> ads_id = new Property<>(__INSTANCE, 1, 2, String.class, "ads_id");
    public final static Property<AD> ads_name = new Property<>(__INSTANCE, 2, 3, String.class, "ads_name");
    public final static Property<AD> ads_content = new Property<>(__INSTANCE, 3, 4, String.class, "ads_content");

    public final static Property<AD>[] __ALL_PROPERTIES = new Property[]{
            id,
            ads_id,
            ads_name,
            ads_content
    };
    public final static Property<AD> __ID_PROPERTY = id;

    @Override
    public Property<AD>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AD> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AD> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AD> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AD> getEntityClass() {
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
     * Reads the id field directly; ADCursor.getId delegates here through __ID_GETTER.
     */
    @Internal
    public static final class ADIdGetter implements IdGetter<AD> {
        @Override
        public long getId(AD object) {
            return object.id;
        }
    }

}
