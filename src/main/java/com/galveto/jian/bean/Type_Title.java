/*
 * Holds a numeric type, a title, and tag, expansion and image strings, with setters that chain.
 * String getters return "" for null or empty values, and type starts at 0.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

public class Type_Title {
    private int type=0;
    /**
     * Every string except title starts as "". The getters normalise all four, so setting any of
     * them to null still reads back as "".
     */
    private String tag="",type_expansion="",title,type_img="";

    public String getTag() {
        return TextUtils.isEmpty(tag) ==false? tag : "";
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ==false? title : "";
    }

    public int getType() {
        return type;
    }

    public String getType_expansion() {
        return TextUtils.isEmpty(type_expansion) ==false? type_expansion : "";
    }

    public String getType_img() {
        return TextUtils.isEmpty(type_img) ==false? type_img : "";
    }

    public Type_Title setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Type_Title setTitle(String title) {
        this.title = title;
        return this;
    }

    public Type_Title setType(int type) {
        this.type = type;
        return this;
    }

    public Type_Title setType_expansion(String type_expansion) {
        this.type_expansion = type_expansion;
        return this;
    }

    public Type_Title setType_img(String type_img) {
        this.type_img = type_img;
        return this;
    }
}
