/*
 * Describes one playable source: a display name, a url, an optional tag, a selection flag and
 * request headers. The constructors set name and url, and optionally tag, while setters chain by
 * returning this. getHeaders cleans the stored map in place on every read, so the map passed to
 * setHeaders is itself changed.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchVideoModel {
    private String name,url,tag;
    private boolean isClick=false;
    private HashMap<String, String> headers;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public SwitchVideoModel(String name, String url,String t) {
        this.name = name;
        this.url = url;
        tag=t;
    }

    public HashMap<String, String> getHeaders() {
        // A null or empty map is returned untouched, so no User-Agent is added to it.
        if (headers==null ||headers.size()<=0)return headers;

        //移除以meijuxia_player开头的头部
        List<String> f=new ArrayList<>();
        for (Map.Entry<String,String> entry:headers.entrySet()
             ) {
            if (entry.getKey().startsWith("meijuxia_player")) f.add(entry.getKey());
        }
        for (String k:f
             ) {
            headers.remove(k);
        }

        //添加默认头部，这里不用担心头部是否为空
        if (headers!=null&&headers.containsKey("User-Agent")==false)
            headers.put("User-Agent", System.getProperty("http.agent"));
        // If the http.agent system property is unset, the User-Agent value added above is null.
        return headers;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ==false? name : "";
    }

    public String getTag() {
        return TextUtils.isEmpty(tag) ==false? tag : "";
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ==false? url : "";
    }

    public boolean isClick() {
        return isClick;
    }

    public SwitchVideoModel setClick(boolean click) {
        isClick = click;
        return this;
    }

    public SwitchVideoModel setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public SwitchVideoModel setName(String name) {
        this.name = name;
        return this;
    }

    public SwitchVideoModel setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public SwitchVideoModel setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        // Returns the raw name, which may be null, unlike getName.
        return name;
    }

}
