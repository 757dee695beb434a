/*
 * Room entity for one play record in the zjn_play_record_data table, with the same columns as
 * LikeInfo: name, vod id, poster, time and type.
 */
package com.galveto.jian.db.info;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = PlayRecordInfo.TABLE_NAME,indices = @Index("id"))
public class PlayRecordInfo {
    public static final String TABLE_NAME = "zjn_play_record_data";
    /**
     * With autoGenerate, inserting with id 0 lets SQLite assign the key, which update and delete
     * later match on.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "record_name")
    public String record_name;
    @ColumnInfo(name = "record_vod_id")
    public long record_vod_id;
    @ColumnInfo(name = "record_poster")
    public String record_poster;
    @ColumnInfo(name = "record_time")
    public String record_time;
    @ColumnInfo(name = "record_type")
    public String record_type;

    public int getId() {
        return id;
    }

    /**
     * Returns this so the call can be chained.
     */
    public PlayRecordInfo setId(int id) {
        this.id = id;
        return this;
    }
}
