/*
 * Xigua is an ObjectBox-persisted download record; taskId is @Transient, so it is not stored and
 * is 0 on every loaded record.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

/**
 * 保存到本地的下载记录实体
 */
@Entity
public class Xigua implements Serializable {
    @Id
    public long id;
    public String url;
    public String fileName;
    public byte[] titleByte;
    public String savePath;
    @Transient
    public int taskId;
    public int downStatus = 0;
}
