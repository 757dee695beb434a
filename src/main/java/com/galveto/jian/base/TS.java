package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

import java.io.Serializable;
import java.util.Map;

/**
 * One media segment of an HLS playlist, linked from HLS.tes. Segments of one playlist share a
 * savePath folder; the key that decrypts the segment, if any, is reached through tsKey.
 */
@Entity
public class TS implements Serializable {

    @Id
    public long id;
    public int downStatus;
    public String url;
    /**
     * Stored as a JSON string through HeadersConverter.
     */
    @Convert(converter = HeadersConverter.class, dbType = String.class)
    public Map<String, String> headers;
    public String savePath;
    public String fileName;
    public long fileLenth;
    /**
     * The #EXTINF line that precedes the segment URI in the playlist.
     */
    public String exInf;

    /**
     * Bound to this instance so that ObjectBox stores its target id as tsKeyId.
     */
    public ToOne<TSKey> tsKey = new ToOne<>(this, TS_.tsKey);

    /**
     * Set by the store when a TS is read, so tsKey can load its target. This build has no
     * ObjectBox byte-code transformer to add the field.
     */
    transient BoxStore __boxStore;
}
