/*
 * The outcome of resolving a play address: either a failure message or a PlayerItem.
 */
package com.galveto.jian.utils;

import com.galveto.jian.base.PlayerItem;

public interface ParseCallback {
    void onFailed(String message);
    void onSuccess(PlayerItem item);
}
