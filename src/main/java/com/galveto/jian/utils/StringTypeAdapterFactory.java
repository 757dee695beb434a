/*
 * Gson factory that supplies a StringTypeAdapter only for String.class; for any other type it
 * returns null, so Gson tries its next factory.
 */
package com.galveto.jian.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        Class rawType = type.getRawType();
        if (rawType != String.class)
        {
            return null;
        }
        return new StringTypeAdapter();
    }
}
