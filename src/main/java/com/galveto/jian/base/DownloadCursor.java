/*
 * Writes Download objects into an ObjectBox store inside the caller's transaction.
 * Download_.__CURSOR_FACTORY creates instances through the nested Factory. put() first stores any
 * new targets of the hls, xigua, thunder and aria2 to-one relations, then writes the fields in
 * four chained collect calls and stores the returned id back into the entity. Last, it applies
 * pending changes to the fileBlocks list. The property ids used as value keys are copied from
 * Download_ when the class loads, so Download_ must describe the same fields this cursor writes.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor implementation for "Download".
 */
public final class DownloadCursor extends Cursor<Download> {

    /**
     * Lets ObjectBox build a DownloadCursor for a transaction, passing the transaction, the cursor
     * handle and the store straight to the constructor.
     */
    @Internal
    public static final class Factory implements CursorFactory<Download> {
        @Override
        public Cursor<Download> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadCursor(tx, cursor, boxStore);
        }
    }

    private static final Download_.DownloadIdGetter ID_GETTER = Download_.__ID_GETTER;

    private void attachEntity(Download entity) {
    }

    /**
     * Property ids copied from Download_ at class load. put() passes each one as the key beside
     * its value, and a key of 0 makes collect skip that slot.
     */
    private static final int __ID_downType = Download_.downType.id;
    private static final int __ID_downStatus = Download_.downStatus.id;
    private static final int __ID_vod_id = Download_.vod_id.id;
    private static final int __ID_player_title = Download_.player_title.id;
    private static final int __ID_playerName = Download_.playerName.id;
    private static final int __ID_savePath = Download_.savePath.id;
    private static final int __ID_fileName = Download_.fileName.id;
    private static final int __ID_imgUrl = Download_.imgUrl.id;
    private static final int __ID_fileLenth = Download_.fileLenth.id;
    private static final int __ID_downLenth = Download_.downLenth.id;
    private static final int __ID_createTime = Download_.createTime.id;
    private static final int __ID_completeTime = Download_.completeTime.id;
    private static final int __ID_progress = Download_.progress.id;
    private static final int __ID_isLive = Download_.isLive.id;
    private static final int __ID_size = Download_.size.id;
    private static final int __ID_url = Download_.url.id;
    private static final int __ID_hlsId = Download_.hlsId.id;
    private static final int __ID_xiguaId = Download_.xiguaId.id;
    private static final int __ID_thunderId = Download_.thunderId.id;
    private static final int __ID_aria2Id = Download_.aria2Id.id;

    /**
     * Binds the cursor to Download_.__INSTANCE so the base class has the entity's metadata.
     */
    public DownloadCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Download_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Download entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Download entity) {
        // A to-one whose target still has to be stored is put first, through a cursor for the
        // target type. This lets the getTargetId() calls further down write that target's assigned
        // id into hlsId, xiguaId, thunderId or aria2Id.
        ToOne<HLS> hls = entity.hls;
        if (hls != null && hls.internalRequiresPutTarget()) {
            Cursor<HLS> targetCursor = getRelationTargetCursor(HLS.class);
            try {
                hls.internalPutTarget(targetCursor);

            } finally {
                // Closed in finally so the target cursor is released even when the target put
                // throws.
                targetCursor.close();
            }
        }
        ToOne<Xigua> xigua = entity.xigua;
        if (xigua != null && xigua.internalRequiresPutTarget()) {
            Cursor<Xigua> targetCursor = getRelationTargetCursor(Xigua.class);
            try {
                xigua.internalPutTarget(targetCursor);

            } finally {
                targetCursor.close();
            }
        }
        ToOne<Thunder> thunder = entity.thunder;
        if (thunder != null && thunder.internalRequiresPutTarget()) {
            Cursor<Thunder> targetCursor = getRelationTargetCursor(Thunder.class);
            try {
                thunder.internalPutTarget(targetCursor);

            } finally {
                targetCursor.close();
            }
        }
        ToOne<Aria2> aria2 = entity.aria2;
        if (aria2 != null && aria2.internalRequiresPutTarget()) {
            Cursor<Aria2> targetCursor = getRelationTargetCursor(Aria2.class);
            try {
                aria2.internalPutTarget(targetCursor);

            } finally {
                targetCursor.close();
            }
        }

        // A null string gets key 0, so collect leaves that property unwritten. A non-null string
        // is written under its property id.
        String playerName = entity.playerName;
        int playerNameId = playerName != null ? __ID_playerName : 0;

        String player_title = entity.player_title;
        int playerTitleId = player_title != null ? __ID_player_title : 0;
        String savePath = entity.savePath;
        int savePathId = savePath != null ? __ID_savePath : 0;
        String fileName = entity.fileName;
        int fileNameId = fileName != null ? __ID_fileName : 0;

        // Partial puts: flag 1 starts the put, 0 continues it, 2 completes it and yields the ID
        long pk = 0L;
        // The first call carries only four string columns. pk stays 0 here because the entity id
        // is supplied only in the completing call.
        int partialRequired = 1;
        collect400000(
                cursor,
                pk,
                partialRequired,
                playerTitleId, player_title,
                playerNameId, playerName,
                savePathId, savePath,
                fileNameId, fileName);

        String imgUrl = entity.imgUrl;
        int imgUrlId = imgUrl != null ? __ID_imgUrl : 0;
        String url = entity.url;
        int urlId = url != null ? __ID_url : 0;

        long pk1 = 0L;
        int partialRequired1 = 0;
        // Continues the put with the remaining strings and the first numeric group, where unused
        // slots pass key 0 with a null or zero value. Example: with imgUrl set and url null, urlId
        // is 0, so only imgUrl and the six numbers from vod_id to progress are recorded.
        collect313311(
                cursor,
                pk1,
                partialRequired1,
                imgUrlId, imgUrl,
                urlId, url,
                0, null,
                0, null,
                __ID_vod_id, entity.vod_id,
                __ID_fileLenth, entity.fileLenth,
                __ID_downLenth, entity.downLenth,
                __ID_downType, entity.downType,
                __ID_downStatus, entity.downStatus,
                __ID_progress, entity.progress,
                0, 0.0F,
                0, 0.0);

        long pk2 = 0L;
        int partialRequired2 = 0;
        // isLive goes into an int slot as 1 or 0. hlsId takes the id of the hls target, which the
        // relation step above made available for a new target.
        collect313311(
                cursor,
                pk2,
                partialRequired2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_createTime, entity.createTime,
                __ID_completeTime, entity.completeTime,
                __ID_hlsId, entity.hls.getTargetId(),
                __ID_size, entity.size,
                __ID_isLive, entity.isLive ? 1 : 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // The completing call passes the entity's own id. An id of 0 lets the store assign a new
        // one, and the returned id is written back to entity.id, so later puts update the same
        // object.
        long pk3 = entity.id;
        int partialRequired3 = 2;
        long insertedId = entity.id = collect313311(
                cursor,
                pk3,
                partialRequired3,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_xiguaId, entity.xigua.getTargetId(),
                __ID_thunderId, entity.thunder.getTargetId(),
                __ID_aria2Id, entity.aria2.getTargetId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        attachEntity(entity);

        // Runs only after the id is known, because pending fileBlocks changes are linked to this
        // Download's id.
        checkApplyToManyToDb(entity.fileBlocks, FileBlock.class);
        return insertedId;
    }
}
