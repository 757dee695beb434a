/*
 * Describes the Vod entity to ObjectBox. It keeps one static Property per stored field, the array
 * of all of them, which property is the id, the entity and database names, and the objects that
 * create cursors and read ids. The static block builds every Property against the __INSTANCE
 * singleton. That works because __INSTANCE, __CURSOR_FACTORY and __ID_GETTER are initialised
 * earlier in textual order. The EntityInfo overrides only return these statics.
 */
package com.galveto.jian.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Vod_ implements EntityInfo<Vod> {

    // Leave initializers out to reduce code size. Will init in clinit.
    public static final Property<Vod> Id;

    public static final Property<Vod> url;

    public static final Property<Vod> host;

    public static final Property<Vod> title;

    public static final Property<Vod> subtitle;

    public static final Property<Vod> info;

    public static final Property<Vod> total;

    public static final Property<Vod> remarks;

    public static final Property<Vod> year;

    public static final Property<Vod> actor;

    public static final Property<Vod> director;

    public static final Property<Vod> imgUrl;

    public static final Property<Vod> maxImgUrl;

    public static final Property<Vod> viewing_times;

    public static final Property<Vod> content;

    public static final Property<Vod> score;

    public static final Property<Vod> isCollection;

    public static final Property<Vod> saveCollectionTime;

    public static final Property<Vod> check;

    public static final Property<Vod> showCheck;

    public static final Property<Vod> isAd;

    public static final Property<Vod> isXXMovie;

    public static final Property<Vod> doubanID;

    public static final Property<Vod> recordTime;

    public static final Property<Vod> name;

    public static final Property<Vod>[] __ALL_PROPERTIES;

    public static final Property<Vod> __ID_PROPERTY;

    public static final Vod_ __INSTANCE = new Vod_();

    public static final int __ENTITY_ID = 26;

    public static final String __ENTITY_NAME = "Vod";

    /**
     * Both the entity name and the database name are "Vod".
     */
    public static final String __DB_NAME = "Vod";

    public static final Class<Vod> __ENTITY_CLASS = Vod.class;

    /**
     * A cursor factory from VodCursor, handed to the store through getCursorFactory.
     */
    public static final CursorFactory<Vod> __CURSOR_FACTORY = new VodCursor.Factory();

    @Internal
    static final VodIdGetter __ID_GETTER = new VodIdGetter();

    static {
        // Property arguments in order are: the owning entity info, the ordinal, the model property
        // id, the Java type and the field name. For Id, true marks it as the id property, and the
        // last string is its database name.
        Id = new Property<>(__INSTANCE, 0, 1, Long.class, "Id", true, "Id");
        url = new Property<>(__INSTANCE, 1, 2, String.class, "url");
        host = new Property<>(__INSTANCE, 2, 3, String.class, "host");
        title = new Property<>(__INSTANCE, 3, 4, String.class, "title");
        subtitle = new Property<>(__INSTANCE, 4, 5, String.class, "subtitle");
        info = new Property<>(__INSTANCE, 5, 6, String.class, "info");
        total = new Property<>(__INSTANCE, 6, 7, String.class, "total");
        remarks = new Property<>(__INSTANCE, 7, 8, String.class, "remarks");
        // The model ids are not sequential. year, actor and director use 24, 25 and 26, while
        // imgUrl goes on at 9, and id 21 appears on no property here. So the ordinal (second
        // argument) and the model id (third) must not be mixed up.
        year = new Property<>(__INSTANCE, 8, 24, String.class, "year");
        actor = new Property<>(__INSTANCE, 9, 25, String.class, "actor");
        director = new Property<>(__INSTANCE, 10, 26, String.class, "director");
        imgUrl = new Property<>(__INSTANCE, 11, 9, String.class, "imgUrl");
        maxImgUrl = new Property<>(__INSTANCE, 12, 10, String.class, "maxImgUrl");
        viewing_times = new Property<>(__INSTANCE, 13, 11, String.class, "viewing_times");
        content = new Property<>(__INSTANCE, 14, 12, String.class, "content");
        score = new Property<>(__INSTANCE, 15, 13, String.class, "score");
        // Flags are primitive boolean; saveCollectionTime is declared as boxed Long and recordTime
        // as primitive long.
        isCollection = new Property<>(__INSTANCE, 16, 14, boolean.class, "isCollection");
        saveCollectionTime = new Property<>(__INSTANCE, 17, 15, Long.class, "saveCollectionTime");
        check = new Property<>(__INSTANCE, 18, 16, boolean.class, "check");
        showCheck = new Property<>(__INSTANCE, 19, 17, boolean.class, "showCheck");
        isAd = new Property<>(__INSTANCE, 20, 18, boolean.class, "isAd");
        isXXMovie = new Property<>(__INSTANCE, 21, 19, boolean.class, "isXXMovie");
        doubanID = new Property<>(__INSTANCE, 22, 20, String.class, "doubanID");
        recordTime = new Property<>(__INSTANCE, 23, 22, long.class, "recordTime");
        name = new Property<>(__INSTANCE, 24, 23, String.class, "name");

        // Listed in ordinal order, 0 for Id through 24 for name, matching the second argument of
        // each Property above.
        @SuppressWarnings("unchecked")
        Property<Vod>[] allProperties = new Property[]{
            Id,
            url,
            host,
            title,
            subtitle,
            info,
            total,
            remarks,
            year,
            actor,
            director,
            imgUrl,
            maxImgUrl,
            viewing_times,
            content,
            score,
            isCollection,
            saveCollectionTime,
            check,
            showCheck,
            isAd,
            isXXMovie,
            doubanID,
            recordTime,
            name
        };
        __ALL_PROPERTIES = allProperties;

        // Id is what getIdProperty reports as the entity's id.
        __ID_PROPERTY = Id;
    }

    @Internal
    public static final class VodIdGetter implements IdGetter<Vod> {
        @Override
        public long getId(Vod object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

    /**
     * These overrides return the statics built above and hold no state of their own.
     */
    @Override
    public Property<Vod>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Vod> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Vod> getEntityClass() {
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
    public IdGetter<Vod> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Vod> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
