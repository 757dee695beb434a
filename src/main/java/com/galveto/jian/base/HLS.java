package com.galveto.jian.base;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

import java.io.Serializable;
import java.util.Map;

/**
 * isLive and updateTime are transient and reset when an instance is reloaded.
 */
@Entity
public class HLS implements Serializable {

    @Id
    public long id;
    public String url;
    /**
     * Stored as a JSON string through HeadersConverter.
     */
    @Convert(converter = HeadersConverter.class, dbType = String.class)
    public Map<String, String> headers;
    public String savePath;
    public String fileName;
    @Transient
    public boolean isLive;
    @Transient
    public long updateTime;

    /**
     * Bound to this instance so that ObjectBox can track and save TS links.
     */
    public ToMany<TS> tes = new ToMany<>(this, HLS_.tes);
    /** Set by ObjectBox when the entity is put or read, so its relations can resolve. */
    transient io.objectbox.BoxStore __boxStore;
}
