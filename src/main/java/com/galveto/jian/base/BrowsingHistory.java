/*
 * ObjectBox entity storing one visited page: its URL, host, scheme, title and a long time value.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BrowsingHistory {
    @Id
    public long id;
    public String url;
    public String host;
    public String scheme;
    public long time;
    public String title;
}
