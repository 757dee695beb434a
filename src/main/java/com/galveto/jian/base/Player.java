/*
 * ObjectBox entity holding a playback record, in which every field except playerItems is stored.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.List;

@Entity
public class Player implements Serializable {

    @Id
    public long id;
    public long vod_id;
    public String title;
    public String host;
    public long time;
    public String url;
    public String imageUrl;
    public boolean isDown;
    /**
     * Kept in memory only, so it is not restored when a Player is read back from the store.
     */
    @Transient
    public List<PlayerItem> playerItems;
    public int click = 0;
    public int snifferType = 0;
}
