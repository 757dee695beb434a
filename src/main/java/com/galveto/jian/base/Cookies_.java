/*
 * Describes the Cookies entity to ObjectBox: class, names, entity id, cursor factory, id getter
 * and three properties. cookieList carries a String database type along with CookieConverter and
 * the List entity type.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class Cookies_ implements EntityInfo<Cookies> {

    public static final Class<Cookies> __ENTITY_CLASS = Cookies.class;

    public static final CursorFactory<Cookies> __CURSOR_FACTORY = new CookiesCursor.Factory();
    @Internal
    static final CookiesIdGetter __ID_GETTER = new CookiesIdGetter();

    /**
     * This is created before the static block, since every Property below is built with it.
     */
    public static final Cookies_ __INSTANCE = new Cookies_();

    public static final Property<Cookies>[] __ALL_PROPERTIES;
    public static final Property<Cookies> id;
    public static final Property<Cookies> host;
    public static final Property<Cookies> cookieList;

    static {
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        host = new Property<>(__INSTANCE, 1, 2, String.class, "host");
        // The converter class and List entity type match the @Convert annotation on
        // Cookies.cookieList, which names the same converter and String type.
        cookieList = new Property<>(__INSTANCE, 2, 3, String.class, "cookieList", false,
                "cookieList", CookieConverter.class, List.class);
        __ALL_PROPERTIES = new Property[]{
                id,
                host,
                cookieList,
        };
    }

    /**
     * Declared after the static block, so it copies id once id is set; placed above the block, it
     * would copy null.
     */
    public static final Property<Cookies> __ID_PROPERTY = id;

    public static final String __DB_NAME = "Cookies";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "Cookies";

    @Override
    public Class<Cookies> getEntityClass() {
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
    public CursorFactory<Cookies> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Cookies> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<Cookies> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Cookies>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    public static final class CookiesIdGetter implements IdGetter<Cookies> {
        @Override
        public long getId(Cookies object) {
            // A Cookies object not yet put holds 0 here; put sets the assigned id.
            return object.id;
        }
    }

}
