package com.galveto.jian.utils;

/**
 * Plain holder for a media URL with its title, user agent, referer and length, and for the video
 * being played (CrashReporter.playInfo: source, id, name, line and episode title); nothing is
 * validated.
 */
public final class MediaInfo2 {

    public String url;
    public String title;
    public String userAgent;
    public String referer;
    public long length;
    public String source;
    public long vodId;
    public String vodName;
    public String playFrom;
    public String playTitle;
}
