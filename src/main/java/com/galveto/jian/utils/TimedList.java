/*
 * Holds a read-only list snapshot together with an absolute expiry time.
 */
package com.galveto.jian.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 带过期时刻的只读列表快照。 */
public final class TimedList {
    public final List<?> items; // 列表内容
    public final long expiresAt; // 过期时刻（毫秒）

    public TimedList(List<?> items, long expireSeconds) {
        // Copies before wrapping, so later changes to the caller's list do not show here.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        // Epoch milliseconds: expireSeconds 60 gives now plus 60000.
        this.expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expireSeconds);
    }
}
