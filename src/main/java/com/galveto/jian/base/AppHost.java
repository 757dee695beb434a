/*
 * ObjectBox entity keeping one host with its VIP host and short-video navigation settings.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Unique;

@Entity
public class AppHost {
    @Id
    public long id;
    @Unique
    public String host;
    public int host_oid;
    public String vipHost;
    public int vipHostStatus;
    public boolean error;
    public int versionCode;
    public int shortStatus = 1;
    public int shortTypeId = 24;
    //默认是短剧
    public String shortNavName = "短剧";
    public String shortOrder = "latest";
}
