/*
 * A deferred task that carries a target, an index and two serializable values, and runs one of two
 * follow-ups when executed.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.Thunder;
import com.galveto.jian.base.Video;
import com.kk.taurus.playerbase.entity.DataSource;

import java.io.Serializable;

public final class PlayerDelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Serializable data;
    public final Serializable extra;

    /**
     * The kind is the last parameter, and the target must be the activity or fragment that the
     * kind expects.
     */
    public PlayerDelayedTask(Object obj, int i, Serializable serializable, Serializable serializable2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
        this.data = serializable;
        this.extra = serializable2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 passes a Thunder and a String to PlayerActivity.forwardXunleiPlayer. Any other
        // kind passes a Video and a DataSource to MenuShortDramaFragment.onShortPlayerSourceReady.
        switch (this.kind) {
            case 0:
                com.galveto.jian.view.activity.PlayerActivity.forwardXunleiPlayer((com.galveto.jian.view.activity.PlayerActivity) this.target, this.index, (Thunder) this.data, (String) this.extra);
                return;
            default:
                com.galveto.jian.view.fragment.MenuShortDramaFragment.onShortPlayerSourceReady((com.galveto.jian.view.fragment.MenuShortDramaFragment) this.target, this.index, (Video) this.data, (DataSource) this.extra);
                return;
        }
    }
}
