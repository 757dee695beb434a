/*
 * Groups fixed int codes by use: content item kinds, player kinds, download states and download
 * methods. Values are unique within each group but repeat across groups, so a code means something
 * only alongside its group.
 */
package com.galveto.jian.base;

public class Constant {
    public static class VideoData {
        public static final int SLIDE = 1;//幻灯片数据
        public static final int VIDEOSLIDE = 2;//热门推荐数据
        public static final int VIDEO = 3;//视频数据
        public static final int LISTVIDEO = 4;//带点击功能视频数据
        public static final int TITLE = 5;//标题
        public static final int FILTER = 6;//过滤器
        public static final int BANNERAD = 7;//banner广告
        public static final int MAXBANNERAD = 8;//max广告
        /**
         * The codes skip 9 and go on from 10, and the last entry stands apart at 99.
         */
        public static final int SEARCHKEY = 10;//搜索
        public static final int VIDEOINFO = 11;//播放控件
        public static final int PLAYERS = 12;//播放器
        public static final int FORUM = 13;//论坛回复
        public static final int STICKTITLE = 14;//置顶标题
        public static final int SEARCHRECORDS = 99;//搜索记录
    }

    public static class PLAYERITEM {
        public static final int URL = 0;//链接
        public static final int WEB = 1;//网页
        public static final int WEBVIEW = 2;//webview网页
        public static final int SNIFFER = 3;//嗅探网页
        /**
         * XIGUA is 4 here, while DownType.XIGUA is 3, so the two are not interchangeable.
         */
        public static final int XIGUA = 4;//嗅探网页
        public static final int XUNLEI = 5;//迅雷
        public static final int JMWEB = 6;//聚梦
        public static final int URLONE = 7;//链接
        public static final int WEB_USER = 8;
    }

    public static class DownStatus {
        /**
         * IDLE is 0 here and in DownType, the same as an unset int, and Download starts both of
         * its code fields at IDLE.
         */
        public static final int IDLE = 0;//空闲
        public static final int CREATE = 1;//创建中
        public static final int CONNECTING = 2;//连接中
        public static final int DOWNING = 3;//下载中
        public static final int PAUSE = 4;//暂停
        public static final int COMPLETE = 5;//下载完成
        public static final int FAIL = 6;//下载失败
        public static final int WAIT = 7;//等待
    }

    public static class DownType {
        public static final int IDLE = 0;//空闲
        public static final int HLS = 1;//hls下载
        public static final int FILE = 2;//文件下载
        public static final int XIGUA = 3;//伪hls下载
        public static final int THUNDER = 4;//迅雷下载
        public static final int ARIA2 = 5;//ARIA2下载
        public static final int DASH = 6;//dash下載
    }
}
