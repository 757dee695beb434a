/*
 * Plain public-field holder for a version, a time value and a list of WebPluginData groups.
 */
package com.galveto.jian.bean;

import java.util.ArrayList;

public class WebPlugin {
    public String version;
    public long time;
    public ArrayList<WebPluginData> webPlugins;

}
