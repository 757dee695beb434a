/*
 * Serialized form of the cached VodType list: json holds the list as a JSON string, and timestamp
 * holds the save time in milliseconds, which VodTypeRankCache compares with the current time.
 */
package com.galveto.jian.utils;

/**
 * 本地持久化的缓存记录：分类列表的 JSON 与缓存时间戳
 */
public final class VodTypeCacheRecord {
        public String json;
        public long timestamp;
    }
