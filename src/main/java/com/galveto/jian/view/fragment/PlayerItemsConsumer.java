/*
 * Holds a Videos group and a Player together as two final references; it has no behavior of its
 * own.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;

public final class PlayerItemsConsumer {

    public final Videos videos;

    public final Player player;

    public PlayerItemsConsumer(Videos videos, Player player) {
        this.videos = videos;
        this.player = player;
    }

}
