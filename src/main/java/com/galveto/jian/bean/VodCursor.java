/*
 * Writes a Vod entity into an ObjectBox store through a native cursor handle. The Factory wraps
 * each transaction's cursor handle in a VodCursor. put() then sends the entity's properties in a
 * fixed series of collect calls. First come four batches of four strings, opened with
 * PUT_FLAG_FIRST. Next is a mixed batch of name, longs and ints. Last is a batch of longs flagged
 * PUT_FLAG_COMPLETE, which sends the ID and returns the stored ID. Property IDs are read once from
 * the Vod_ model into static fields and reused by every put.
 */
package com.galveto.jian.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor that writes {@link Vod} entities.
 */
public final class VodCursor extends Cursor<Vod> {

    @Internal
    public static final class Factory implements CursorFactory<Vod> {
        @Override
        public Cursor<Vod> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VodCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Kept static so getId() reaches the Vod_ ID getter without a lookup per call.
     */
    private static final Vod_.VodIdGetter ID_GETTER = Vod_.__ID_GETTER;


    /**
     * Numeric property IDs from the Vod_ model; put() pairs each value with its ID so the native
     * side knows which property the value fills.
     */
    private final static int __ID_url = Vod_.url.id;
    private final static int __ID_host = Vod_.host.id;
    private final static int __ID_title = Vod_.title.id;
    private final static int __ID_subtitle = Vod_.subtitle.id;
    private final static int __ID_info = Vod_.info.id;
    private final static int __ID_total = Vod_.total.id;
    private final static int __ID_remarks = Vod_.remarks.id;
    private final static int __ID_year = Vod_.year.id;
    private final static int __ID_actor = Vod_.actor.id;
    private final static int __ID_director = Vod_.director.id;
    private final static int __ID_imgUrl = Vod_.imgUrl.id;
    private final static int __ID_maxImgUrl = Vod_.maxImgUrl.id;
    private final static int __ID_viewing_times = Vod_.viewing_times.id;
    private final static int __ID_content = Vod_.content.id;
    private final static int __ID_score = Vod_.score.id;
    private final static int __ID_isCollection = Vod_.isCollection.id;
    private final static int __ID_saveCollectionTime = Vod_.saveCollectionTime.id;
    private final static int __ID_check = Vod_.check.id;
    private final static int __ID_showCheck = Vod_.showCheck.id;
    private final static int __ID_isAd = Vod_.isAd.id;
    private final static int __ID_isXXMovie = Vod_.isXXMovie.id;
    private final static int __ID_doubanID = Vod_.doubanID.id;
    private final static int __ID_recordTime = Vod_.recordTime.id;
    private final static int __ID_name = Vod_.name.id;

    public VodCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Vod_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Vod entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Vod entity) {
        // A property ID of 0 marks a slot as unused, so a null string is left out of the stored
        // record rather than written.
        int __id1 = entity.getUrl() != null ? __ID_url : 0;
        int __id2 = entity.getHost() != null ? __ID_host : 0;
        int __id3 = entity.getTitle() != null ? __ID_title : 0;
        int __id4 = entity.getSubtitle() != null ? __ID_subtitle : 0;
        // The first argument 0 is the ID slot, which only the last collect call fills; every call
        // before it adds to the same pending record.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, entity.getUrl(), __id2, entity.getHost(), __id3, entity.getTitle(), __id4, entity.getSubtitle()
        );

        int __id5 = entity.getInfo() != null ? __ID_info : 0;
        int __id6 = entity.getTotal() != null ? __ID_total : 0;
        int __id7 = entity.getRemarks() != null ? __ID_remarks : 0;
        int __id8 = entity.getYear() != null ? __ID_year : 0;
        collect400000(cursor, 0, 0,
                __id5, entity.getInfo(), __id6, entity.getTotal(), __id7, entity.getRemarks(), __id8, entity.getYear()
        );

        int __id9 = entity.getActor() != null ? __ID_actor : 0;
        int __id10 = entity.getDirector() != null ? __ID_director : 0;
        int __id11 = entity.getImgUrl() != null ? __ID_imgUrl : 0;
        int __id12 = entity.getMaxImgUrl() != null ? __ID_maxImgUrl : 0;
        collect400000(cursor, 0, 0,
                __id9, entity.getActor(), __id10, entity.getDirector(), __id11, entity.getImgUrl(), __id12, entity.getMaxImgUrl()
        );

        int __id13 = entity.getViewing_times() != null ? __ID_viewing_times : 0;
        int __id14 = entity.getContent() != null ? __ID_content : 0;
        int __id15 = entity.getScore() != null ? __ID_score : 0;
        int __id16 = entity.getDoubanID() != null ? __ID_doubanID : 0;
        collect400000(cursor, 0, 0,
                __id13, entity.getViewing_times(), __id14, entity.getContent(), __id15, entity.getScore(), __id16, entity.getDoubanID()
        );

        // name is read as a field, not through a getter. The three 0/null pairs after it are empty
        // slots, so only one string goes out in this batch.
        int __id17 = entity.name != null ? __ID_name : 0;
        // When saveCollectionTime is null, its ID is 0 and 0L only fills the slot, so longValue()
        // never runs on a null.
        Long saveCollectionTime = entity.getSaveCollectionTime();
        int __id18 = saveCollectionTime != null ? __ID_saveCollectionTime : 0;
        // recordTime and the four flags always carry real IDs and are never left out. isCollection
        // goes in a long slot as 1L/0L, and check, showCheck and isAd go in int slots as 1/0.
        collect313311(cursor, 0, 0,
                __id17, entity.name, 0, null, 0, null, 0, null,
                __id18, __id18 != 0 ? saveCollectionTime.longValue() : 0L,
                __ID_recordTime, entity.getRecordTime(),
                __ID_isCollection, entity.isCollection() ? 1L : 0L, __ID_check, entity.isCheck() ? 1 : 0, __ID_showCheck, entity.isShowCheck() ? 1 : 0, __ID_isAd, entity.isAd() ? 1 : 0,
                0, 0.0F, 0, 0.0);
        // A null ID goes out as 0, which ObjectBox treats as a new object and gives a fresh ID.
        // PUT_FLAG_COMPLETE ends the record begun with PUT_FLAG_FIRST.
        Long entityId = entity.getId();
        long id = collect004000(cursor, entityId != null ? entityId.longValue() : 0L,
                PUT_FLAG_COMPLETE, __ID_isXXMovie, entity.isXXMovie() ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        // Writing the assigned ID back makes a later put of the same object update it instead of
        // inserting a second copy.
        entity.setId(id);
        return id;
    }
}
