/*
 * Supplies ObjectBox with FileBlock's metadata: entity name and id, the cursor factory, the id
 * getter and one Property per stored field. Each EntityInfo getter returns one of these static
 * constants. FileBlockCursor reads each Property's id as the key for the value it writes.
 * __INSTANCE is declared ahead of the Property fields that pass it, so class initialization never
 * hands them a null entity info.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * Properties for entity "FileBlock". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FileBlock_ implements EntityInfo<FileBlock> {

    // Constants for easy and safe access from Java
    public static final String __ENTITY_NAME = "FileBlock";
    public static final int __ENTITY_ID = 6;
    public static final Class<FileBlock> __ENTITY_CLASS = FileBlock.class;
    public static final String __DB_NAME = "FileBlock";
    public static final CursorFactory<FileBlock> __CURSOR_FACTORY = new FileBlockCursor.Factory();
    @Internal
    static final FileBlockIdGetter __ID_GETTER = new FileBlockIdGetter();
    public static final FileBlock_ __INSTANCE = new FileBlock_();

    /**
     * The arguments are entity info, ordinal, property id, Java type and name. The ordinal is the
     * position in __ALL_PROPERTIES, and the property id is what FileBlockCursor reads through .id.
     * The id property also passes true and its column name.
     */
    public static final Property<FileBlock> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FileBlock> downStatus = new Property<>(__INSTANCE, 1, 2, int.class, "downStatus");
    public static final Property<FileBlock> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");

    public static final Property<FileBlock> headers = new Property<>(__INSTANCE, 3, 4, String.class, "headers", false, "headers", HeadersConverter.class, Map.class);
    public static final Property<FileBlock> savePath = new Property<>(__INSTANCE, 4, 5, String.class, "savePath");
    public static final Property<FileBlock> fileName = new Property<>(__INSTANCE, 5, 6, String.class, "fileName");
    public static final Property<FileBlock> fileLenth = new Property<>(__INSTANCE, 6, 7, long.class, "fileLenth");
    public static final Property<FileBlock> startPos = new Property<>(__INSTANCE, 7, 8, long.class, "startPos");

    public static final Property<FileBlock> endPos = new Property<>(__INSTANCE, 8, 9, long.class, "endPos");
    public static final Property<FileBlock> downLenth = new Property<>(__INSTANCE, 9, 10, long.class, "downLenth");
    public static final Property<FileBlock> upDownPos = new Property<>(__INSTANCE, 10, 11, long.class, "upDownPos");

    /**
     * Order follows the ordinals 0 through 10.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FileBlock>[] __ALL_PROPERTIES = new Property[]{
            id,
            downStatus,
            url,
            headers,
            savePath,
            fileName,
            fileLenth,
            startPos,
            endPos,
            downLenth,
            upDownPos
    };

    public static final Property<FileBlock> __ID_PROPERTY = id;

    @Override
    public Property<FileBlock>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileBlock> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FileBlock> getEntityClass() {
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

    @Override
    public CursorFactory<FileBlock> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FileBlock> getIdGetter() {
        return __ID_GETTER;
    }


    /**
     * Reads the public id field directly. FileBlockCursor.getId reaches it through __ID_GETTER.
     */
    @Internal
    public static final class FileBlockIdGetter implements IdGetter<FileBlock> {
        @Override
        public long getId(FileBlock object) {
            return object.id;
        }
    }

}
