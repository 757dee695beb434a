/*
 * Describes the BrowsingHistory entity to ObjectBox: its class, names, entity id, cursor factory,
 * id getter and six stored properties. The store and BrowsingHistoryCursor read these static
 * fields, and the interface methods just return them, so every BrowsingHistory_ instance reports
 * the same data.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BrowsingHistory_ implements EntityInfo<BrowsingHistory> {

    public static final Class<BrowsingHistory> __ENTITY_CLASS = BrowsingHistory.class;

    public static final CursorFactory<BrowsingHistory> __CURSOR_FACTORY = new BrowsingHistoryCursor.Factory();
    @Internal
    static final BrowsingHistoryIdGetter __ID_GETTER = new BrowsingHistoryIdGetter();

    /**
     * This must be created before the static block below, since every Property is built with it,
     * and static fields initialize in text order.
     */
    public static final BrowsingHistory_ __INSTANCE = new BrowsingHistory_();

    public static final Property<BrowsingHistory>[] __ALL_PROPERTIES;
    public static final Property<BrowsingHistory> id;
    public static final Property<BrowsingHistory> scheme;
    public static final Property<BrowsingHistory> host;
    public static final Property<BrowsingHistory> url;
    public static final Property<BrowsingHistory> title;
    public static final Property<BrowsingHistory> time;
    public static final Property<BrowsingHistory> __ID_PROPERTY;

    static {
        // The arguments are instance, ordinal, model id, type and name; the trailing true marks id
        // as the id property. Ordinals follow the __ALL_PROPERTIES order while model ids do not,
        // e.g. url is ordinal 3 with id 2.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        scheme = new Property<>(__INSTANCE, 1, 6, String.class, "scheme");
        host = new Property<>(__INSTANCE, 2, 5, String.class, "host");
        url = new Property<>(__INSTANCE, 3, 2, String.class, "url");
        title = new Property<>(__INSTANCE, 4, 3, String.class, "title");
        time = new Property<>(__INSTANCE, 5, 4, long.class, "time");
        __ALL_PROPERTIES = new Property[]{
                id,
                scheme,
                host,
                url,
                title,
                time,
        };
        __ID_PROPERTY = id;
    }

    public static final String __DB_NAME = "BrowsingHistory";

    public static final int __ENTITY_ID = 16;

    public static final String __ENTITY_NAME = "BrowsingHistory";

    @Override
    public Class<BrowsingHistory> getEntityClass() {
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

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<BrowsingHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BrowsingHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BrowsingHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<BrowsingHistory>[] getAllProperties() {
        // The shared array itself is returned, so a caller that writes into it changes what every
        // later caller sees.
        return __ALL_PROPERTIES;
    }

    @Internal
    public static final class BrowsingHistoryIdGetter implements IdGetter<BrowsingHistory> {
        @Override
        public long getId(BrowsingHistory object) {
            // Reads the public id field directly; a fresh object holds 0 here until put assigns an
            // id.
            return object.id;
        }
    }

}
