/*
 * Public-field holder for one entry: title, subtitle, host, colour, order and snifferType.
 */
package com.galveto.jian.bean;

public class WebPluginDataDetail {
    public String title;
    public String subtitle;
    public String host;
    public int snifferType;
    public String color;
    public int order;
}
