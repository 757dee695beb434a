/*
 * Holds one short comment's user name, avatar, time, text and like count as strings. Setters
 * return this so calls can be chained. Getters never return null: null or empty becomes "", except
 * the like count, which becomes "0".
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

public class DoubanShortComment {
    private String userUame,userImg,time,comment,like;

    public String getComment() {
        return TextUtils.isEmpty(comment) ? "" :comment;
    }

    public String getLike() {
        // Falls back to "0" rather than "". The string is never parsed, so any text stored here is
        // returned as it is.
        return TextUtils.isEmpty(like) ? "0" : like;
    }

    public String getTime() {
        return TextUtils.isEmpty(time) ? "" : time;
    }

    public String getUserImg() {
        return TextUtils.isEmpty(userImg) ? "" : userImg;
    }

    public String getUserUame() {
        return TextUtils.isEmpty(userUame) ? "" : userUame;
    }

    public DoubanShortComment setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public DoubanShortComment setLike(String like) {
        this.like = like;
        return this;
    }

    public DoubanShortComment setTime(String time) {
        this.time = time;
        return this;
    }

    public DoubanShortComment setUserImg(String userImg) {
        this.userImg = userImg;
        return this;
    }

    public DoubanShortComment setUserUame(String userUame) {
        this.userUame = userUame;
        return this;
    }
}
