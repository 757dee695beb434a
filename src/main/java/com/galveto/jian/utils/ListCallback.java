/*
 * Callback with a single method that receives an untyped result list.
 */
package com.galveto.jian.utils;

import java.util.List;

public interface ListCallback {
    void onResult(List items);
}
