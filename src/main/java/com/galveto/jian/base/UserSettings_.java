/*
 * Describes the UserSettings entity to ObjectBox: its names, entity id, id getter and cursor
 * factory, plus one Property per persisted field for use in query conditions. The cursor reads
 * each Property's id to tag stored values, and getAllProperties exposes them in ordinal order.
 * Static fields depend on textual initialization order: __INSTANCE must exist before the Property
 * constants that reference it, and those must exist before __ALL_PROPERTIES and __ID_PROPERTY.
 */
package com.galveto.jian.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserSettings". 
 * Can be used for QueryBuilder conditions. 
 */
public final class UserSettings_ implements EntityInfo<UserSettings> {

    public final static Class<UserSettings>  __ENTITY_CLASS = UserSettings.class;

    /** Internal DB name "UserSettings". */
    public final static String __DB_NAME = "UserSettings";

    /** Link to entity name "UserSettings". */
    public final static String __ENTITY_NAME = "UserSettings";

    /** Link to the cursor factory class "UserSettingsCursor". */
    public final static CursorFactory<UserSettings> __CURSOR_FACTORY = new com.galveto.jian.base.UserSettingsCursor.Factory();

    /**
     * Package-private so that UserSettingsCursor can reuse this same getter instance.
     */
    @Internal
    final static UserSettingsIdGetter __ID_GETTER = new UserSettingsIdGetter();

    /**
     * Declared before the Property constants because each one passes it as its entity; if moved
     * below them, they would receive null.
     */
    public final static UserSettings_ __INSTANCE = new UserSettings_();

    /**
     * Identifies this entity at runtime.
     * This is a hard coded constant (as opposed to a DB sequence)
     */
    public final static int __ENTITY_ID = 10;

    /** @see EntityInfo */
    @Override
    public Property<UserSettings>[] getAllProperties() {
        // Returns the shared static array itself, so a caller that changes an element changes it
        // for every user of this class.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserSettings> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserSettings> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserSettings> getCursorFactory() {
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
    public Class<UserSettings> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }


// Leverage EntityInfo to provide Properties conveniently 


    public final static Property<UserSettings> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Arguments are entity, ordinal, property id, type and name. Retry sits at ordinal 1 with id
     * 2, while speed below has ordinal 2 but id 14, so ordinals and ids must not be swapped.
     */
    public final static Property<UserSettings> retry = new Property<>(__INSTANCE, 1, 2, int.class, "retry");

    public final static Property<UserSettings> speed = new Property<>(__INSTANCE, 2, 14, int.class, "speed");

    public final static Property<UserSettings> threadsNumber = new Property<>(__INSTANCE, 3, 3, int.class, "threadsNumber");

    public final static Property<UserSettings> taskNumber = new Property<>(__INSTANCE, 4, 4, int.class, "taskNumber");

    public final static Property<UserSettings> bufferSize = new Property<>(__INSTANCE, 5, 7, int.class, "bufferSize");

    public final static Property<UserSettings> isMobileNetworkDown = new Property<>(__INSTANCE, 6, 5, boolean.class, "isMobileNetworkDown");

    public final static Property<UserSettings> savePath = new Property<>(__INSTANCE, 7, 6, String.class, "savePath");

    public final static Property<UserSettings> ignoreBattery = new Property<>(__INSTANCE, 8, 8, boolean.class, "ignoreBattery");

    public final static Property<UserSettings> isNightTheme = new Property<>(__INSTANCE, 9, 11, boolean.class, "isNightTheme");

    public final static Property<UserSettings> isMobileNetworkPlayer = new Property<>(__INSTANCE, 10, 12, boolean.class, "isMobileNetworkPlayer");

    public final static Property<UserSettings> isCanPlayerRotate = new Property<>(__INSTANCE, 11, 13, boolean.class, "isCanPlayerRotate");

    /**
     * Ordinal 12 but id 21; UserSettingsCursor's __ID_ijkDecodeMode takes this 21.
     */
    public final static Property<UserSettings> ijkDecodeMode = new Property<>(__INSTANCE, 12, 21, int.class, "ijkDecodeMode");

    public final static Property<UserSettings> httpdns = new Property<>(__INSTANCE, 13, 16, String.class, "httpdns");

    public final static Property<UserSettings> dnsselect = new Property<>(__INSTANCE, 14, 17, int.class, "dnsselect");

    public final static Property<UserSettings> isDohDns = new Property<>(__INSTANCE, 15, 18, boolean.class, "isDohDns");

    public final static Property<UserSettings> dohdns = new Property<>(__INSTANCE, 16, 19, String.class, "dohdns");

    public final static Property<UserSettings> dohselect = new Property<>(__INSTANCE, 17, 20, int.class, "dohselect");

    /**
     * Order follows the ordinals 0 to 17, so each property's position in the array equals its
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserSettings>[] __ALL_PROPERTIES = new Property[]{
        id,
        retry,
        speed,
        threadsNumber,
        taskNumber,
        bufferSize,
        isMobileNetworkDown,
        savePath,
        ignoreBattery,
        isNightTheme,
        isMobileNetworkPlayer,
        isCanPlayerRotate,
        ijkDecodeMode,
        httpdns,
        dnsselect,
        isDohDns,
        dohdns,
        dohselect
    };

    public final static Property<UserSettings> __ID_PROPERTY = id;
    
    @Internal
    public final static class UserSettingsIdGetter implements IdGetter<UserSettings> {
        @Override
        public long getId(UserSettings object) {
            // Reads the public field directly, which is 0 for an object not yet put.
            return object.id;
        }
    }

}
