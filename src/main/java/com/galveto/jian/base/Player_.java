package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for Player. Entity id 23 and the property ids below must match
 * buildEntityPlayer in MyObjectBox; playerItems is transient and has no property.
 */
public final class Player_ implements EntityInfo<Player> {

    public static final String __DB_NAME = "Player";
    public static final int __ENTITY_ID = 23;
    public static final String __ENTITY_NAME = "Player";
    public static final Class<Player> __ENTITY_CLASS = Player.class;
    public static final CursorFactory<Player> __CURSOR_FACTORY = new PlayerCursor.Factory();
    @Internal
    static final PlayerIdGetter __ID_GETTER = new PlayerIdGetter();
    public final static Player_ __INSTANCE = new Player_();

    /**
     * Ordinals follow the model's listing order; isDown has ordinal 4 but model id 6, and time
     * ordinal 5 with model id 5. Id 7 is unused.
     */
    public final static Property<Player> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<Player> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    public final static Property<Player> vod_id = new Property<>(__INSTANCE, 2, 3, long.class, "vod_id");
    public final static Property<Player> click = new Property<>(__INSTANCE, 3, 4, int.class, "click");
    public final static Property<Player> isDown = new Property<>(__INSTANCE, 4, 6, boolean.class, "isDown");
    public final static Property<Player> time = new Property<>(__INSTANCE, 5, 5, long.class, "time");
    public final static Property<Player> snifferType = new Property<>(__INSTANCE, 6, 8, int.class, "snifferType");
    public final static Property<Player> host = new Property<>(__INSTANCE, 7, 9, String.class, "host");
    public final static Property<Player> url = new Property<>(__INSTANCE, 8, 10, String.class, "url");
    public final static Property<Player> imageUrl = new Property<>(__INSTANCE, 9, 11, String.class, "imageUrl");

    @SuppressWarnings("unchecked")
    public final static Property<Player>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            vod_id,
            click,
            isDown,
            time,
            snifferType,
            host,
            url,
            imageUrl
    };
    public final static Property<Player> __ID_PROPERTY = id;

    @Override
    public Property<Player>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Player> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Player> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Player> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Player> getEntityClass() {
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
    public static final class PlayerIdGetter implements IdGetter<Player> {
        @Override
        public long getId(Player object) {
            return object.id;
        }
    }

}
