package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Unique;

/**
 * One search the user made, kept for the search history list.
 */
@Entity
public class SearchRecord {
    @Id
    public long id;
    /**
     * Unique in the store, so each search_key has at most one record.
     */
    @Unique
    public String search_key;
    /**
     * When the key was last searched, in milliseconds; the history shows the newest first.
     */
    public long time;
}
