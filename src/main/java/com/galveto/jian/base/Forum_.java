/*
 * Describes the Forum entity to ObjectBox: its names, entity id, property list, cursor factory and
 * id getter. Each Property is built from the entity info, its ordinal in __ALL_PROPERTIES, its
 * property id, its Java type and its name. The id property also passes true and its column name.
 * ForumCursor reads the property ids from these fields, and the interface methods return the same
 * values as the public constants.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Forum_ implements EntityInfo<Forum> {
    public static final String __DB_NAME = "Forum";
    public static final int __ENTITY_ID = 24;
    public static final String __ENTITY_NAME = "Forum";
    public static final Class<Forum> __ENTITY_CLASS = Forum.class;

    public static final CursorFactory<Forum> __CURSOR_FACTORY = new ForumCursor.Factory();
    @Internal
    static final ForumIdGetter __ID_GETTER = new ForumIdGetter();

    /**
     * Declared before the Property fields because each of them receives __INSTANCE during static
     * initialization. Moved below them, they would get null.
     */
    public static final Forum_ __INSTANCE = new Forum_();

    // @formatter:off
    public static final Property<Forum> id = new Property<>(__INSTANCE,  0, 1, Long.TYPE, "id", true, "id");
    public static final Property<Forum> forum_id = new Property<>(__INSTANCE,  1, 2, Long.TYPE, "forum_id");
    public static final Property<Forum> forum_pid = new Property<>(__INSTANCE,  2, 3, Long.TYPE, "forum_pid");
    public static final Property<Forum> forum_uid = new Property<>(__INSTANCE,  3, 4, Long.TYPE, "forum_uid");
    public static final Property<Forum> forum_content = new Property<>(__INSTANCE,  4, 5, String.class, "forum_content");
    public static final Property<Forum> forum_up = new Property<>(__INSTANCE,  5, 6, Integer.TYPE, "forum_up");
    public static final Property<Forum> forum_reply = new Property<>(__INSTANCE,  6, 7, Integer.TYPE, "forum_reply");
    public static final Property<Forum> forum_report = new Property<>(__INSTANCE,  7, 8, Integer.TYPE, "forum_report");
    public static final Property<Forum> forum_addtime = new Property<>(__INSTANCE,  8, 9, Integer.TYPE, "forum_addtime");
    /**
     * From here on, ordinal and property id differ (time has id 14 at ordinal 9), so writers must
     * use .id rather than position.
     */
    public static final Property<Forum> time = new Property<>(__INSTANCE,  9, 14, String.class, "time");
    public static final Property<Forum> forum_user_name = new Property<>(__INSTANCE,  10, 10, String.class, "forum_user_name");
    public static final Property<Forum> forum_user_face = new Property<>(__INSTANCE,  11, 11, String.class, "forum_user_face");
    public static final Property<Forum> forum_is_up = new Property<>(__INSTANCE,  12, 12, Boolean.TYPE, "forum_is_up");
    public static final Property<Forum> forum_status = new Property<>(__INSTANCE,  13, 13, Boolean.TYPE, "forum_status");
    public static final Property<Forum> forum_is_official = new Property<>(__INSTANCE,  14, 15, Boolean.TYPE, "forum_is_official");
    public static final Property<Forum> forum_reply_count = new Property<>(__INSTANCE,  15, 16, Integer.TYPE, "forum_reply_count");
    // @formatter:on

    public static final Property<Forum>[] __ALL_PROPERTIES = new Property[]{
            id,
            forum_id,
            forum_pid,
            forum_uid,
            forum_content,
            forum_up,
            forum_reply,
            forum_report,
            forum_addtime,
            time,
            forum_user_name,
            forum_user_face,
            forum_is_up,
            forum_status,
            forum_is_official,
            forum_reply_count
    };

    public static final Property<Forum> __ID_PROPERTY = id;

    @Override
    public Property<Forum>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<Forum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Forum> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<Forum> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the same literal as __DB_NAME, so the two must change together.
     */
    @Override
    public String getDbName() {
        return "Forum";
    }

    @Override
    public Class<Forum> getEntityClass() {
        return Forum.class;
    }

    /**
     * Must stay equal to __ENTITY_ID.
     */
    @Override
    public int getEntityId() {
        return 24;
    }

    @Override
    public String getEntityName() {
        return "Forum";
    }

    @Internal
    public static final class ForumIdGetter implements IdGetter<Forum> {
        /**
         * Reads the public id field directly, and ForumCursor.getId delegates here.
         */
        @Override
        public long getId(Forum object) {
            return object.id;
        }
    }
}
