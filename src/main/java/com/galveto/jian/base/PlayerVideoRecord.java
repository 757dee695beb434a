package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Unique;

/**
 * The saved play position of one media source, looked up by the source's tag.
 */
@Entity
public class PlayerVideoRecord {
    @Id
    public long id;
    /**
     * Unique in the store, so each tag has at most one record.
     */
    @Unique
    public String tag;
    public String url;
    /**
     * Play position in milliseconds.
     */
    public long time;
}
