/*
 * ObjectBox entity for a range from startPos to endPos of a file, with its url, headers, save
 * location and progress counters. Download objects list these in fileBlocks, and the headers map
 * is stored as a String through HeadersConverter.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Map;

@Entity
public class FileBlock implements Serializable {

    @Id
    public long id;

    public String url;
    @Convert(converter = HeadersConverter.class, dbType = String.class)
    public Map<String, String> headers;
    public String savePath;
    public String fileName;
    public long fileLenth;
    public long startPos;
    public long endPos;
    public long upDownPos;//上传下载位置
    public long downLenth;
    public int downStatus = 0;

}
