package com.galveto.jian.utils;

/**
 * Plain holder for a media URL with its title, user agent, referer and length; nothing is
 * validated.
 */
public final class MediaInfo2 {

    public String url;
    public String title;
    public String userAgent;
    public String referer;
    public long length;
}
