/*
 * Immutable pair of a long timestamp and a raw List. The list reference is stored as passed, not
 * copied, so later changes to it show through.
 */
package com.galveto.jian.utils;

import java.util.List;

public final class TimedList2 {
    public final long timestamp;
    public final List items;

    public TimedList2(long timestamp, List items) {
        this.timestamp = timestamp;
        this.items = items;
    }
}
