/*
 * ObjectBox entity describing a download task, either a URL or a torrent, with save paths, file
 * name, index and request headers.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Map;

@Entity
public class Aria2 implements Serializable {
    @Id
    public long id;
    /**
     * Not stored; taskId and error are 0 and null on loaded objects.
     */
    @Transient
    public int taskId;
    public boolean isTorrent;
    public String url;
    public String savePath;
    public String fileName;
    public String saveTorrentPath;
    public String torrentName;
    public int index;
    @Convert(converter = HeadersConverter.class, dbType = String.class)
    public Map<String, String> headers;
    @Transient
    public Exception error;
}
