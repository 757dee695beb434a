/*
 * Room entity for one liked item in the zjn_like_data table, storing the item's name, vod id,
 * poster, time and type in columns of the same names.
 */
package com.galveto.jian.db.info;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = LikeInfo.TABLE_NAME,indices = @Index("id"))
public class LikeInfo {
    public static final String TABLE_NAME = "zjn_like_data";
    /**
     * With autoGenerate, a row inserted while id is 0 has its id assigned by SQLite.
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
     * Returns this so a setId call can be chained with further setup of the same object.
     */
    public LikeInfo setId(int id) {
        this.id = id;
        return this;
    }
}
