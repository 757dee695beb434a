/*
 * Holds a video url with its request headers and a selection flag; the constructor keeps the given
 * map itself, not a copy.
 */
package com.galveto.jian.base;

import java.util.Map;

public class DownVideo {
    public String url;
    public Map<String, String> headers;
    public boolean isSelected;

    public DownVideo(){}
    public DownVideo(String url, Map<String, String> headers){
        this.url = url;
        this.headers = headers;
    }
}
