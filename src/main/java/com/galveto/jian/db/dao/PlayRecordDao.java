/*
 * Room data access for the play-record table, shaped like LikeDao: the queries return lists, so a
 * vod id with no rows gives an empty list, and update and delete find their row by the primary key
 * id.
 */
package com.galveto.jian.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galveto.jian.db.info.PlayRecordInfo;

import java.util.List;

@Dao
public interface PlayRecordDao {

    @Query("SELECT * FROM " + PlayRecordInfo.TABLE_NAME +" WHERE record_vod_id=:recordId")
    List<PlayRecordInfo> getById(long recordId);

    /**
     * Narrows the vod-id lookup to a single record_type, so rows of the same vod with other types
     * are left out.
     */
    @Query("SELECT * FROM " + PlayRecordInfo.TABLE_NAME +" WhERE record_vod_id=:recordId AND record_type=:type")
    List<PlayRecordInfo> getByIdAndType(long recordId,String type);

    @Query("SELECT * FROM "+ PlayRecordInfo.TABLE_NAME)
    List<PlayRecordInfo> getAll();

    @Insert
    void insert(PlayRecordInfo info);

    @Update
    void update(PlayRecordInfo info);

    @Delete
    void delete(PlayRecordInfo info);

}
