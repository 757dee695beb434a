/*
 * Room generates this data access for the like table; getById returns every row with the given
 * record_vod_id, so the list may hold several rows or none, while insert, update and delete each
 * act on one LikeInfo.
 */
package com.galveto.jian.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galveto.jian.db.info.LikeInfo;

import java.util.List;

@Dao
public interface LikeDao {

    @Query("SELECT * FROM " + LikeInfo.TABLE_NAME +" WHERE record_vod_id=:recordId")
    List<LikeInfo> getById(long recordId);

    @Query("SELECT * FROM "+ LikeInfo.TABLE_NAME)
    List<LikeInfo> getAll();

    @Insert
    void insert(LikeInfo info);

    @Update
    void update(LikeInfo info);

    @Delete
    void delete(LikeInfo info);

}
