package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes Player objects into the store. Property ids come from Player_.
 */
public final class PlayerCursor extends Cursor<Player> {

    private final static Player_.PlayerIdGetter ID_GETTER = Player_.__ID_GETTER;

    private final static int __ID_title = Player_.title.id;
    private final static int __ID_vod_id = Player_.vod_id.id;
    private final static int __ID_click = Player_.click.id;
    private final static int __ID_isDown = Player_.isDown.id;
    private final static int __ID_time = Player_.time.id;
    private final static int __ID_snifferType = Player_.snifferType.id;
    private final static int __ID_host = Player_.host.id;
    private final static int __ID_url = Player_.url.id;
    private final static int __ID_imageUrl = Player_.imageUrl.id;

    public PlayerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Player_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Player entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The four strings are staged first; the numbers and the id follow in the completing call.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Player entity) {
        String title = entity.title;
        int __id1 = title != null ? __ID_title : 0;
        String host = entity.host;
        int __id7 = host != null ? __ID_host : 0;
        String url = entity.url;
        int __id8 = url != null ? __ID_url : 0;
        String imageUrl = entity.imageUrl;
        int __id9 = imageUrl != null ? __ID_imageUrl : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, title, __id7, host,
                __id8, url, __id9, imageUrl);

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_vod_id, entity.vod_id, __ID_time, entity.time, 0, 0L,
                __ID_click, entity.click, __ID_snifferType, entity.snifferType, __ID_isDown, entity.isDown ? 1 : 0,
                0, 0f, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<Player> {
        @Override
        public Cursor<Player> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlayerCursor(tx, cursor, boxStore);
        }
    }
}
