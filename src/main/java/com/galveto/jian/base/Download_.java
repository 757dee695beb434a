/*
 * Describes the Download entity to ObjectBox: its names, entity id, cursor factory, id getter, one
 * Property per stored field, and the relation descriptors. DownloadCursor reads each Property's id
 * as the key under which put() writes a value. Each EntityInfo getter returns one of the static
 * constants declared here. Declaration order matters: __INSTANCE is created before the Property
 * and RelationInfo fields that pass it, so none of them receives null during class initialization.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "Download". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Download_ implements EntityInfo<Download> {

    // Constants for easy and safe access from Java
    public static final String __ENTITY_NAME = "Download";
    public static final int __ENTITY_ID = 1;
    public static final Class<Download> __ENTITY_CLASS = Download.class;
    public static final String __DB_NAME = "Download";
    public static final CursorFactory<Download> __CURSOR_FACTORY = new DownloadCursor.Factory();
    @Internal
    static final DownloadIdGetter __ID_GETTER = new DownloadIdGetter();
    public static final Download_ __INSTANCE = new Download_();

    /**
     * The arguments are entity info, ordinal, property id, Java type and name. The ordinal equals
     * the position in __ALL_PROPERTIES, from id at 0 to aria2Id at 20, while the property id is
     * the value DownloadCursor reads through .id. The id property also passes true and its column
     * name.
     */
    public static final Property<Download> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Download> downType = new Property<>(__INSTANCE, 1, 2, int.class, "downType");
    public static final Property<Download> downStatus = new Property<>(__INSTANCE, 2, 3, int.class, "downStatus");
    public static final Property<Download> vod_id = new Property<>(__INSTANCE, 3, 20, long.class, "vod_id");

    public static final Property<Download> player_title = new Property<>(__INSTANCE, 4, 19, String.class, "player_title");
    public static final Property<Download> playerName = new Property<>(__INSTANCE, 5, 22, String.class, "playerName");
    public static final Property<Download> savePath = new Property<>(__INSTANCE, 6, 5, String.class, "savePath");
    public static final Property<Download> fileName = new Property<>(__INSTANCE, 7, 6, String.class, "fileName");
    public static final Property<Download> imgUrl = new Property<>(__INSTANCE, 8, 17, String.class, "imgUrl");

    public static final Property<Download> fileLenth = new Property<>(__INSTANCE, 9, 7, long.class, "fileLenth");
    public static final Property<Download> downLenth = new Property<>(__INSTANCE, 10, 8, long.class, "downLenth");
    public static final Property<Download> createTime = new Property<>(__INSTANCE, 11, 9, long.class, "createTime");
    public static final Property<Download> completeTime = new Property<>(__INSTANCE, 12, 14, long.class, "completeTime");

    public static final Property<Download> progress = new Property<>(__INSTANCE, 13, 12, int.class, "progress");
    public static final Property<Download> isLive = new Property<>(__INSTANCE, 14, 16, boolean.class, "isLive");
    public static final Property<Download> size = new Property<>(__INSTANCE, 15, 21, int.class, "size");
    public static final Property<Download> url = new Property<>(__INSTANCE, 16, 23, String.class, "url");

    /**
     * These long columns hold the ids of the to-one targets. The RelationInfo fields below name
     * them as their relations' id properties, and DownloadCursor fills them from getTargetId().
     */
    public static final Property<Download> hlsId = new Property<>(__INSTANCE, 17, 4, long.class, "hlsId", true);
    public static final Property<Download> xiguaId = new Property<>(__INSTANCE, 18, 11, long.class, "xiguaId", true);
    public static final Property<Download> thunderId = new Property<>(__INSTANCE, 19, 13, long.class, "thunderId", true);
    public static final Property<Download> aria2Id = new Property<>(__INSTANCE, 20, 15, long.class, "aria2Id", true);

    /**
     * Listed in ordinal order, so position i holds the property constructed with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Download>[] __ALL_PROPERTIES = new Property[]{
            id,
            downType,
            downStatus,
            vod_id,
            player_title,
            playerName,
            savePath,
            fileName,
            imgUrl,
            fileLenth,
            downLenth,
            createTime,
            completeTime,
            progress,
            isLive,
            size,
            url,
            hlsId,
            xiguaId,
            thunderId,
            aria2Id
    };

    public static final Property<Download> __ID_PROPERTY = id;

    @Override
    public Property<Download>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Download> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Download> getEntityClass() {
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
    public CursorFactory<Download> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Download> getIdGetter() {
        return __ID_GETTER;
    }


    /**
     * Ties the hls to-one to its id column hlsId. The getter hands the library the entity's ToOne
     * field.
     */
    public static final RelationInfo<Download, HLS> hls = new RelationInfo<>(Download_.__INSTANCE,
    HLS_.__INSTANCE, hlsId, new ToOneGetter<Download>() {
    @Override
        public ToOne<HLS> getToOne(Download entity) {
            return entity.hls;
        }
    });

    public static final RelationInfo<Download, Xigua> xigua = new RelationInfo<>(Download_.__INSTANCE,
    Xigua_.__INSTANCE, xiguaId, new ToOneGetter<Download>() {
    @Override
        public ToOne<Xigua> getToOne(Download entity) {
            return entity.xigua;
        }
    });

    public static final RelationInfo<Download, Thunder> thunder = new RelationInfo<>(Download_.__INSTANCE,
    Thunder_.__INSTANCE, thunderId, new ToOneGetter<Download>() {
    @Override
        public ToOne<Thunder> getToOne(Download entity) {
            return entity.thunder;
        }
    });

    public static final RelationInfo<Download, Aria2> aria2 = new RelationInfo<>(Download_.__INSTANCE,
    Aria2_.__INSTANCE, aria2Id, new ToOneGetter<Download>() {
    @Override
        public ToOne<Aria2> getToOne(Download entity) {
            return entity.aria2;
        }
    });

    /**
     * FileBlock has no column pointing back to Download. This to-many is therefore described by
     * target info, a list getter and the trailing integer rather than by a Property.
     */
    public static final RelationInfo<Download, FileBlock> fileBlocks = new RelationInfo<>(Download_.__INSTANCE,
    FileBlock_.__INSTANCE, new ToManyGetter<Download>() {
    @Override
        public List<FileBlock> getToMany(Download entity) {
            return entity.fileBlocks;
        }
    }, 2);

    /**
     * Reads the public id field directly. It is shared through __ID_GETTER and used by
     * DownloadCursor.getId.
     */
    @Internal
    public static final class DownloadIdGetter implements IdGetter<Download> {
        @Override
        public long getId(Download object) {
            return object.id;
        }
    }

}
