/*
 * Callback pair: a start notice, then a failure notice with a message.
 */
package com.galveto.jian.utils;

public interface TextCallback {

    void onStart();

    void onFailure(String message);
}
