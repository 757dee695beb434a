/*
 * Persisted ObjectBox entity holding one set of app preferences as public fields, each starting
 * from the default given here until a stored object is loaded or put.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UserSettings {
    /**
     * Starts at 0 and is assigned by the store on put, which writes the new id back into this
     * field.
     */
    @Id
    public long id;
    public int retry = 3;  //重试次数
    public int speed = 3;  //下载速度:当前档位
    public int threadsNumber = 6; //线程数量
    public int taskNumber = 3; //下载任务数量
    public int bufferSize = 4096; //缓存区大小
    public boolean isMobileNetworkDown = false;//移动网络下载开关
    public String savePath;
    public boolean ignoreBattery = false;//忽略电池优化
    public boolean isNightTheme = false; //日间or夜间模式
    public boolean isMobileNetworkPlayer = false;//移动网络播放开关
    public boolean isCanPlayerRotate = true;//默认允许视频播放旋转屏幕
    public int ijkDecodeMode = 0; //IJKPlayer解码模式
    public String httpdns = "False";
    public int dnsselect = 0;
    public boolean isDohDns = false;
    public String dohdns = "https://dns.alidns.com/dns-query";
    public int dohselect = 0;
}
