/*
 * WebPlugin describes a web entry with a title, subtitle, image and target URL; its setters chain,
 * and the title and subtitle getters return "" rather than null.
 */
package com.galveto.jian.base;

import android.text.TextUtils;

import java.io.Serializable;

public class WebPlugin implements Serializable {
    private String imgUrl;
    private String subtitle;
    private String title;
    private String url;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getSubtitle() {
        if (TextUtils.isEmpty(this.subtitle)) {
            return "";
        } else {
            return this.subtitle;
        }
    }

    public String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return "";
        } else {
            return this.title;
        }
    }

    /**
     * When no URL is set, this returns a fixed default address instead of an empty string, so
     * callers always get a non-empty URL to open.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "http://www.default-plugin.example";
        } else {
            return this.url;
        }
    }

    public WebPlugin setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public WebPlugin setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public WebPlugin setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebPlugin setUrl(String url) {
        this.url = url;
        return this;
    }
}
