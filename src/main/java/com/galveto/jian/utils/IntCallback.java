/*
 * Callback interface whose single method receives an int value.
 */
package com.galveto.jian.utils;

public interface IntCallback {
    void onProgress(int result);
}
