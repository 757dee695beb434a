/*
 * Converts a header map to and from a JSON string with fastjson for ObjectBox storage.
 */
package com.galveto.jian.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import io.objectbox.converter.PropertyConverter;

import java.util.Map;

public class HeadersConverter implements PropertyConverter<Map<String, String>, String> {
    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, new TypeReference<Map<String, String>>() {
        });
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        // Null and empty maps both become "", so both are stored alike.
        if (entityProperty == null || entityProperty.size() == 0)
            return "";
        return JSON.toJSONString(entityProperty);
    }
}
