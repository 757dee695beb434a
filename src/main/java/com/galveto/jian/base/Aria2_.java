/*
 * Describes the Aria2 entity to ObjectBox: its name, entity id, nine stored properties, id
 * property, id getter and the factory that builds Aria2Cursor. taskId and error have no Property
 * here because Aria2 marks them @Transient, so they are never written or read back. Aria2Cursor
 * takes each model id from these constants, writes the four path strings first, then torrentName,
 * the converted headers, index and isTorrent in the call that assigns the id.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

public final class Aria2_ implements EntityInfo<Aria2> {

    public static final String __DB_NAME = "Aria2";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "Aria2";
    public static final Class<Aria2> __ENTITY_CLASS = Aria2.class;
    public static final CursorFactory<Aria2> __CURSOR_FACTORY = new Aria2Cursor.Factory();
    @Internal
    final static Aria2IdGetter __ID_GETTER = new Aria2IdGetter();
    public final static Aria2_ __INSTANCE = new Aria2_();

    public final static Property<Aria2> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Stored as a boolean; Aria2Cursor passes it as 1 or 0.
     */
    public final static Property<Aria2> isTorrent = new Property<>(__INSTANCE, 1, 2, boolean.class, "isTorrent");
    public final static Property<Aria2> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");
    public final static Property<Aria2> savePath = new Property<>(__INSTANCE, 3, 4, String.class, "savePath");
    public final static Property<Aria2> fileName = new Property<>(__INSTANCE, 4, 5, String.class, "fileName");
    public final static Property<Aria2> saveTorrentPath = new Property<>(__INSTANCE, 5, 6, String.class, "saveTorrentPath");
    public final static Property<Aria2> torrentName = new Property<>(__INSTANCE, 6, 7, String.class, "torrentName");
    public final static Property<Aria2> index = new Property<>(__INSTANCE, 7, 8, int.class, "index");
    /**
     * The extra arguments mark headers as converted: the database holds a String, and Aria2Cursor
     * turns the Map into one with HeadersConverter only when the map is not null, leaving a null
     * map unwritten.
     */
    public final static Property<Aria2> headers = new Property<>(__INSTANCE, 8, 9, String.class, "headers", false, "headers", HeadersConverter.class, Map.class);

    public final static Property<Aria2>[] __ALL_PROPERTIES = new Property[]{
            id,
            isTorrent,
            url,
            savePath,
            fileName,
            saveTorrentPath,
            torrentName,
            index,
            headers
    };
    public final static Property<Aria2> __ID_PROPERTY = id;

    @Override
    public Property<Aria2>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Aria2> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Aria2> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Aria2> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Aria2> getEntityClass() {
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
     * Reads the id field, which Aria2Cursor.put replaces with the id it is assigned.
     */
    @Internal
    public static final class Aria2IdGetter implements IdGetter<Aria2> {
        @Override
        public long getId(Aria2 object) {
            return object.id;
        }
    }

}
