/*
 * ObjectBox entity storing one ad record: a long id plus three string fields.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AD {
    @Id
    public long id;
    public String ads_id;
    public String ads_name;
    public String ads_content;
}
