/*
 * Writes a VodLike entity into an ObjectBox store in the same call pattern as VodCursor. It sends
 * three batches of four strings, opened with PUT_FLAG_FIRST, then a mixed batch with doubanID,
 * saveCollectionTime, likeTime and the flags. A last batch flagged PUT_FLAG_COMPLETE sends the ID
 * and isXXMovie and returns the stored ID, which is set back on the entity.
 */
package com.galveto.jian.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor that writes {@link VodLike} entities.
 */
public final class VodLikeCursor extends Cursor<VodLike> {

    @Internal
    public static final class Factory implements CursorFactory<VodLike> {
        @Override
        public Cursor<VodLike> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VodLikeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final VodLike_.VodLikeIdGetter ID_GETTER = VodLike_.__ID_GETTER;

    private final static int __ID_url = VodLike_.url.id;
    private final static int __ID_host = VodLike_.host.id;
    private final static int __ID_title = VodLike_.title.id;
    private final static int __ID_subtitle = VodLike_.subtitle.id;
    private final static int __ID_info = VodLike_.info.id;
    private final static int __ID_total = VodLike_.total.id;
    private final static int __ID_remarks = VodLike_.remarks.id;
    private final static int __ID_imgUrl = VodLike_.imgUrl.id;
    private final static int __ID_maxImgUrl = VodLike_.maxImgUrl.id;
    private final static int __ID_viewing_times = VodLike_.viewing_times.id;
    private final static int __ID_content = VodLike_.content.id;
    private final static int __ID_score = VodLike_.score.id;
    private final static int __ID_isCollection = VodLike_.isCollection.id;
    private final static int __ID_saveCollectionTime = VodLike_.saveCollectionTime.id;
    private final static int __ID_check = VodLike_.check.id;
    private final static int __ID_showCheck = VodLike_.showCheck.id;
    private final static int __ID_isAd = VodLike_.isAd.id;
    private final static int __ID_isXXMovie = VodLike_.isXXMovie.id;
    private final static int __ID_doubanID = VodLike_.doubanID.id;
    private final static int __ID_likeTime = VodLike_.likeTime.id;

    public VodLikeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VodLike_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VodLike entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VodLike entity) {
        // VodLike's String getters never return null, so these checks always pick the real
        // property ID; an unset field is stored as "" rather than left out.
        int __id1 = entity.getUrl() != null ? __ID_url : 0;
        int __id2 = entity.getHost() != null ? __ID_host : 0;
        int __id3 = entity.getTitle() != null ? __ID_title : 0;
        // getSubtitle() cuts the text to 10 characters, so only that prefix is stored.
        int __id4 = entity.getSubtitle() != null ? __ID_subtitle : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, entity.getUrl(), __id2, entity.getHost(), __id3, entity.getTitle(), __id4, entity.getSubtitle()
        );

        int __id5 = entity.getInfo() != null ? __ID_info : 0;
        int __id6 = entity.getTotal() != null ? __ID_total : 0;
        int __id7 = entity.getRemarks() != null ? __ID_remarks : 0;
        // getImgUrl() falls back to maxImgUrl, so an empty imgUrl is stored as a copy of
        // maxImgUrl.
        int __id8 = entity.getImgUrl() != null ? __ID_imgUrl : 0;
        collect400000(cursor, 0, 0,
                __id5, entity.getInfo(), __id6, entity.getTotal(), __id7, entity.getRemarks(), __id8, entity.getImgUrl()
        );
        int __id9 = entity.getMaxImgUrl() != null ? __ID_maxImgUrl : 0;
        int __id10 = entity.getViewing_times() != null ? __ID_viewing_times : 0;
        int __id11 = entity.getContent() != null ? __ID_content : 0;
        int __id12 = entity.getScore() != null ? __ID_score : 0;

        collect400000(cursor, 0, 0,
                __id9, entity.getMaxImgUrl(), __id10, entity.getViewing_times(), __id11, entity.getContent(), __id12, entity.getScore()
        );
        int __id13 = entity.getDoubanID() != null ? __ID_doubanID : 0;

        Long saveCollectionTime = entity.getSaveCollectionTime();
        // saveCollectionTime is the only property that can still be absent: when it is null its ID
        // is 0, and 0L just fills the slot without unboxing a null.
        int __id14 = saveCollectionTime != null ? __ID_saveCollectionTime : 0;
        // The three 0/null pairs after doubanID are unused slots. likeTime and the flags always
        // carry their IDs, with booleans sent as 1 or 0.
        collect313311(cursor, 0, 0,
                __id13, entity.getDoubanID(), 0, null, 0, null, 0, null,
                __id14, __id14 != 0 ? saveCollectionTime.longValue() : 0L,
                __ID_likeTime, entity.getLikeTime(),
                __ID_isCollection, entity.isCollection() ? 1L : 0L, __ID_check, entity.isCheck() ? 1 : 0, __ID_showCheck, entity.isShowCheck() ? 1 : 0, __ID_isAd, entity.isAd() ? 1 : 0,
                0, 0.0F, 0, 0.0);
        // A null ID goes out as 0, which ObjectBox treats as a new object and gives a fresh ID.
        // Setting the result back makes a second put of this object an update instead of an
        // insert.
        Long entityId = entity.getId();
        long id = collect004000(cursor, entityId != null ? entityId.longValue() : 0L,
                PUT_FLAG_COMPLETE, __ID_isXXMovie, entity.isXXMovie() ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.setId(id);
        return id;
    }
}
