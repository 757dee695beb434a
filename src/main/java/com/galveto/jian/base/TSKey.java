/*
 * Stored key record that TS points to; its headers map is kept as a string through
 * HeadersConverter.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Map;

@Entity
public class TSKey implements Serializable {
    @Id
    public long id;

    public String keyUrl;

    @Convert(converter = HeadersConverter.class, dbType = String.class)
    public Map<String, String> headers;

    public byte[] key;

    public String tsKeyContent;

    public String savePath;

    public String fileName;
}
