/*
 * Public-field holder for one named, typed, ordered group of WebPluginDataDetail entries.
 */
package com.galveto.jian.bean;

import java.util.ArrayList;

public class WebPluginData {
    public String name;
    public String type;
    public int order;
    public ArrayList<WebPluginDataDetail> data;
}
