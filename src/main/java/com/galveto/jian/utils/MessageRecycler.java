/*
 * Recycles a Glide resource inline only when not busy and not forced, and otherwise posts it as
 * message 1. The busy flag makes a recycle that calls back in on the same thread post instead of
 * nesting.
 */
package com.galveto.jian.utils;

import android.os.Handler;

import com.bumptech.glide.load.engine.Resource;

// 资源回收：空闲且未要求延后时直接 recycle()，否则投递到 handler 处理。
public final class MessageRecycler {

    public boolean busy;
    public Object handler;

    public MessageRecycler(boolean busy, String handler) {
        this.busy = busy;
        this.handler = handler;
    }

    public synchronized void recycleOrPost(Resource ref, boolean force) {
        if (!busy && !force) {
            busy = true;
            ref.recycle();
            busy = false;
            return;
        }
        ((Handler) handler).obtainMessage(1, ref).sendToTarget();
    }

    public MessageRecycler() {}
}
