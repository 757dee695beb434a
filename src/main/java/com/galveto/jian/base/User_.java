/*
 * Describes the User entity to ObjectBox: its names, entity id, id getter and cursor factory, plus
 * one Property per persisted field. UserCursor reads these for property ids, and queries use them
 * as conditions. Static fields initialize in textual order, so __INSTANCE precedes the Property
 * constants that take it, and those precede __ALL_PROPERTIES and __ID_PROPERTY.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "User". 
 * Can be used for QueryBuilder conditions. 
 */
public final class User_ implements EntityInfo<User> {

    public final static Class<User>  __ENTITY_CLASS = User.class;

    /** Internal DB name "User". */
    public final static String __DB_NAME = "User";

    /** Link to entity name "User". */
    public final static String __ENTITY_NAME = "User";

    /** Link to the cursor factory class "UserCursor". */
    public final static CursorFactory<User> __CURSOR_FACTORY = new com.galveto.jian.base.UserCursor.Factory();

    /**
     * Package-private; UserCursor reads it into its own ID_GETTER.
     */
    @Internal
    final static UserIdGetter __ID_GETTER = new UserIdGetter();

    /**
     * Must stay above the Property constants, which pass it as their entity and would otherwise
     * get null.
     */
    public final static User_ __INSTANCE = new User_();

    /**
     * Identifies this entity at runtime.
     * This is a hard coded constant (as opposed to a DB sequence)
     */
    public final static int __ENTITY_ID = 25;

    /** @see EntityInfo */
    @Override
    public Property<User>[] getAllProperties() {
        // Hands out the shared array itself rather than a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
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
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }


// Leverage EntityInfo to provide Properties conveniently 


    public final static Property<User> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each Property takes entity, ordinal, property id, type and name. User_id has ordinal 1 and
     * id 2, yet user_pid next has ordinal 2 and id 13, so the ids are not contiguous.
     */
    public final static Property<User> user_id = new Property<>(__INSTANCE, 1, 2, long.class, "user_id");

    public final static Property<User> user_pid = new Property<>(__INSTANCE, 2, 13, long.class, "user_pid");

    public final static Property<User> user_name = new Property<>(__INSTANCE, 3, 3, String.class, "user_name");

    public final static Property<User> user_display_name = new Property<>(__INSTANCE, 4, 14, String.class, "user_display_name");

    public final static Property<User> user_face = new Property<>(__INSTANCE, 5, 4, String.class, "user_face");

    /**
     * An int property with id 15; UserCursor sends it in an int slot of its second collect call.
     */
    public final static Property<User> user_avatar_id = new Property<>(__INSTANCE, 6, 15, int.class, "user_avatar_id");

    public final static Property<User> user_score = new Property<>(__INSTANCE, 7, 5, long.class, "user_score");

    public final static Property<User> user_status = new Property<>(__INSTANCE, 8, 6, int.class, "user_status");

    public final static Property<User> user_logtime = new Property<>(__INSTANCE, 9, 7, long.class, "user_logtime");

    public final static Property<User> user_deadtime = new Property<>(__INSTANCE, 10, 8, long.class, "user_deadtime");

    public final static Property<User> user_invitationSize = new Property<>(__INSTANCE, 11, 9, long.class, "user_invitationSize");

    /**
     * UserCursor stores this boolean as 1 for true and 0 for false.
     */
    public final static Property<User> user_vip = new Property<>(__INSTANCE, 12, 10, boolean.class, "user_vip");

    public final static Property<User> permanent_vip = new Property<>(__INSTANCE, 13, 11, String.class, "permanent_vip");

    /**
     * Listed in ordinal order 0 to 13, so each position matches that Property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<User>[] __ALL_PROPERTIES = new Property[]{
        id,
        user_id,
        user_pid,
        user_name,
        user_display_name,
        user_face,
        user_avatar_id,
        user_score,
        user_status,
        user_logtime,
        user_deadtime,
        user_invitationSize,
        user_vip,
        permanent_vip
    };

    public final static Property<User> __ID_PROPERTY = id;
    
    @Internal
    public final static class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User object) {
            // Returns the public id field as is, which stays 0 until a put assigns one.
            return object.id;
        }
    }

}
