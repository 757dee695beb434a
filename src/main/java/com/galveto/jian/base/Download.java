/*
 * A stored record of one download: source and file details, type and status codes from Constant,
 * progress and size counters, and ObjectBox relations to per-method records. Fields marked
 * @Transient hold runtime state, such as the error, speed and selection, and are not stored.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.io.Serializable;

@Entity
public class Download implements Serializable {
    public String url;
    public String imgUrl;
    public String playerName;
    public String player_title;
    public String fileName;
    public long vod_id;
    public String savePath;
    @Id
    public long id;
    /**
     * Both codes start at IDLE. downType takes DownType values and downStatus takes DownStatus
     * values, and the two sets overlap numerically.
     */
    public int downType = Constant.DownType.IDLE;
    public int downStatus = Constant.DownStatus.IDLE;
    public ToOne<HLS> hls = new ToOne<>(this, Download_.hls);
    public ToMany<FileBlock> fileBlocks = new ToMany<>(this, Download_.fileBlocks);
    public ToOne<Xigua> xigua = new ToOne<>(this, Download_.xigua);
    public ToOne<Thunder> thunder = new ToOne<>(this, Download_.thunder);
    public ToOne<Aria2> aria2 = new ToOne<>(this, Download_.aria2);
    /** Set by ObjectBox when the entity is put or read, so its relations can resolve. */
    transient io.objectbox.BoxStore __boxStore;
    public int size;
    public boolean isLive;
    public int progress;
    public long createTime;
    public long completeTime;
    @Transient
    public Exception error;
    @Transient
    public boolean isSelected;
    @Transient
    public boolean isDeleteFile = true;
    @Transient
    public String speed = "0K/S";
    public long fileLenth;
    public long downLenth;

    public String getPlayer_title() {
        return player_title;
    }

    public void setPlayer_title(String player_title) {
        this.player_title = player_title;
    }
}
