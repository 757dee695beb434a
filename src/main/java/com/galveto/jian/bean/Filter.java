/*
 * Holds a filter entry's title, url, type and value strings plus a selected flag. Setters return
 * this for chaining, and each string getter gives "" instead of null or empty text.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

public class Filter {
    private String title,url,type,value;
    /**
     * Set to false explicitly, which is the same as the Java default for a boolean field.
     */
    private boolean isClick=false;

    public String getTitle() {
        return TextUtils.isEmpty(title) ==false? title : "";
    }

    public String getType() {
        return TextUtils.isEmpty(type) ==false? type : "";
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ==false? url : "";
    }

    public String getValue() {
        return TextUtils.isEmpty(value) ==false? value : "";
    }

    public boolean isClick() {
        return isClick;
    }

    public Filter setClick(boolean click) {
        isClick = click;
        return this;
    }

    public Filter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Filter setType(String type) {
        this.type = type;
        return this;
    }

    public Filter setUrl(String url) {
        this.url = url;
        return this;
    }

    public Filter setValue(String value) {
        this.value = value;
        return this;
    }
}
