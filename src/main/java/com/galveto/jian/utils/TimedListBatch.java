/*
 * Immutable holder of a timestamp and a raw List. The list is kept by reference, so the caller's
 * later edits remain visible.
 */
package com.galveto.jian.utils;

import java.util.List;

public final class TimedListBatch {
    public final long timestamp;
    public final List items;

    public TimedListBatch(long ts, List items) {
        this.timestamp = ts;
        this.items = items;
    }
}
