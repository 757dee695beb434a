/*
 * Writes UserSettings objects into an ObjectBox store by reading the public fields directly and
 * handing them to the native cursor in three collect calls. The first call opens the write, the
 * middle one adds more values, and the last closes it with the object's key. The property ids
 * cached from UserSettings_ tell the store which column each value belongs to. Factory builds a
 * cursor for a given transaction and native handle.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "UserSettings".
 */
public final class UserSettingsCursor extends Cursor<UserSettings> {
    private final static UserSettings_.UserSettingsIdGetter ID_GETTER = UserSettings_.__ID_GETTER;

    /**
     * Cached at class load from UserSettings_. These are property ids, so __ID_speed is 14 and
     * __ID_ijkDecodeMode is 21, not their field positions.
     */
    private final static int __ID_retry = UserSettings_.retry.id;
    private final static int __ID_speed = UserSettings_.speed.id;
    private final static int __ID_threadsNumber = UserSettings_.threadsNumber.id;
    private final static int __ID_taskNumber = UserSettings_.taskNumber.id;
    private final static int __ID_bufferSize = UserSettings_.bufferSize.id;
    private final static int __ID_isMobileNetworkDown = UserSettings_.isMobileNetworkDown.id;
    private final static int __ID_savePath = UserSettings_.savePath.id;
    private final static int __ID_ignoreBattery = UserSettings_.ignoreBattery.id;
    private final static int __ID_isNightTheme = UserSettings_.isNightTheme.id;
    private final static int __ID_isMobileNetworkPlayer = UserSettings_.isMobileNetworkPlayer.id;
    private final static int __ID_isCanPlayerRotate = UserSettings_.isCanPlayerRotate.id;
    private final static int __ID_ijkDecodeMode = UserSettings_.ijkDecodeMode.id;
    private final static int __ID_httpdns = UserSettings_.httpdns.id;
    private final static int __ID_dnsselect = UserSettings_.dnsselect.id;
    private final static int __ID_isDohDns = UserSettings_.isDohDns.id;
    private final static int __ID_dohdns = UserSettings_.dohdns.id;
    private final static int __ID_dohselect = UserSettings_.dohselect.id;


    public UserSettingsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserSettings_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserSettings entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UserSettings entity) {
        String savePath = entity.savePath;
        // A null string yields slot id 0 and is left out of the write; the field defaults keep
        // httpdns and dohdns non-null unless they are set to null.
        int __id7 = savePath != null ? __ID_savePath : 0;
        String httpdns = entity.httpdns;
        int __id14 = httpdns != null ? __ID_httpdns : 0;
        String dohdns = entity.dohdns;
        int __id18 = dohdns != null ? __ID_dohdns : 0;
        // Carries the three strings plus the six int fields; the remaining (0, null) and zero
        // pairs are unused slots.
        collect313311(
                cursor, 0, PUT_FLAG_FIRST,
                __id7, savePath, __id14, httpdns, __id18, dohdns, 0, null,
                __ID_retry, entity.retry,
                __ID_speed, entity.speed,
                __ID_threadsNumber, entity.threadsNumber,
                __ID_taskNumber, entity.taskNumber,
                __ID_bufferSize, entity.bufferSize,
                __ID_ijkDecodeMode, entity.ijkDecodeMode,
                0, 0, 0, 0
        );
        // Key 0 and flags 0 continue the open write. The four booleans across this call and the
        // next are sent as 1 or 0.
        collect004000(
                cursor, 0, 0,
                __ID_dnsselect, entity.dnsselect,
                __ID_dohselect, entity.dohselect,
                __ID_isMobileNetworkDown, entity.isMobileNetworkDown ? 1 : 0,
                __ID_ignoreBattery, entity.ignoreBattery ? 1 : 0
        );
        // Completes the write with entity.id as key. The returned id is stored back, so repeated
        // puts update one stored object.
        long newId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_isNightTheme, entity.isNightTheme ? 1 : 0, __ID_isMobileNetworkPlayer, entity.isMobileNetworkPlayer ? 1 : 0, __ID_isCanPlayerRotate, entity.isCanPlayerRotate ? 1 : 0, __ID_isDohDns, entity.isDohDns ? 1 : 0);
        entity.id = newId;

        return newId;
    }

    @Internal
    public static final class Factory implements CursorFactory<UserSettings> {
        @Override
        public Cursor<UserSettings> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserSettingsCursor(tx, cursor, boxStore);
        }
    }

}
