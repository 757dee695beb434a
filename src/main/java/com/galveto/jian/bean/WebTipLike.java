/*
 * Public-field holder pairing a title and url with an integer type.
 */
package com.galveto.jian.bean;

public class WebTipLike {
    public String title;
    public String url;
    public int type;
}
