/*
 * Callback pair: a start notice, then the content text with a header map.
 */
package com.galveto.jian.utils;

import java.util.HashMap;

/**
 * 结果回调
 */
public interface ResultCallback {

    void onStart();

    void onResult(String content, HashMap headers);
}
