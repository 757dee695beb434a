/*
 * Holds a video link, image link, title, length text and a selection flag. Setters chain by
 * returning this, string getters turn null or empty into "", and the flag starts false.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

public class DoubanVideo {
    /**
     * Length is kept as text and is never parsed as a number here.
     */
    private String url,imgUrl,title,length;
    private boolean click;

    public String getImgUrl() {
        return TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
    }

    public String getLength() {
        return TextUtils.isEmpty(length) ? "" :length;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public boolean isClick() {
        return click;
    }

    public DoubanVideo setClick(boolean click) {
        this.click = click;
        return this;
    }

    public DoubanVideo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public DoubanVideo setLength(String length) {
        this.length = length;
        return this;
    }

    public DoubanVideo setTitle(String title) {
        this.title = title;
        return this;
    }

    public DoubanVideo setUrl(String url) {
        this.url = url;
        return this;
    }
}
