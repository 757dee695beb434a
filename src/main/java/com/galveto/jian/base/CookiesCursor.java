/*
 * Writes Cookies objects to the store in a single collect call. The host is sent as is, and the
 * cookie list is first turned into a JSON string by a converter owned by this cursor. The id the
 * store returns is set back on the object.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

import okhttp3.Cookie;

public final class CookiesCursor extends Cursor<Cookies> {

    private final static Cookies_.CookiesIdGetter ID_GETTER = Cookies_.__ID_GETTER;

    private final static int __ID_host = Cookies_.host.id;
    private final static int __ID_cookieList = Cookies_.cookieList.id;

    /**
     * Created with each cursor and used only from put.
     */
    private final CookieConverter cookieListConverter = new CookieConverter();

    public CookiesCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Cookies_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Cookies entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Cookies entity) {
        String host = entity.host;
        int __id1 = host != null ? __ID_host : 0;
        List<Cookie> cookieList = entity.cookieList;
        int __id2 = cookieList != null ? __ID_cookieList : 0;

        // Both flags make this one call start and finish the put. The converter runs only when the
        // list is non-null; the remaining string, byte-array and numeric slots go unused with id
        // 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, host, __id2, __id2 != 0 ? cookieListConverter.convertToDatabaseValue(cookieList) : null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<Cookies> {
        @Override
        public Cursor<Cookies> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CookiesCursor(tx, cursor, boxStore);
        }
    }
}
