/*
 * Ignores its argument and returns a new empty fastjson JSONObject on every call, as an RxJava
 * Function.
 */
package com.galveto.jian.utils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Function;

public final class ErrorToEmptyJsonFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        JSONObject emptyJsonObject = new JSONObject();
        return emptyJsonObject;
    }
}
