/*
 * Turns a cookie list into a JSON string for storage and back, using Gson with
 * StringTypeAdapterFactory registered on both sides so reading matches writing. Null maps to null
 * in both directions.
 */
package com.galveto.jian.base;

import com.galveto.jian.utils.StringTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.util.List;

import okhttp3.Cookie;

public class CookieConverter implements PropertyConverter<List<Cookie>, String> {
    @Override
    public List<Cookie> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                .create();
        // The TypeToken keeps the element type, which erasure would drop, so Gson builds Cookie
        // objects rather than maps.
        List<Cookie> cookieList = gson.fromJson(databaseValue, new TypeToken<List<Cookie>>(){}.getType() );
        return cookieList;
    }

    @Override
    public String convertToDatabaseValue(List<Cookie> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        TypeToken<List<Cookie>> listType = new TypeToken<List<Cookie>>(){};
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                .create();
        return gson.toJson(entityProperty, listType.getType());
    }
}
