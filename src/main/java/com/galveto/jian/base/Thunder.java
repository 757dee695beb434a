/*
 * Stored download task for a URL or a torrent. The id and persisted fields are mapped by Thunder_
 * and written by ThunderCursor.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public class Thunder implements Serializable {
    @Id
    public long id;
    public String url;
    public boolean isTorrent;
    public String savePath;
    public String fileName;
    public String torrentName;
    public String saveTorrentPath;
    public String infohash;
    @Transient
    public long taskId;
    public int index;
    @Transient
    public Exception error;   //不用于数据库存储

}
