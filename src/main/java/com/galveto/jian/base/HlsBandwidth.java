/*
 * Holds a title paired with a URL and contains no logic.
 */
package com.galveto.jian.base;

public class HlsBandwidth {

    public String title;
    public String url;

    public HlsBandwidth(String title, String url) {
        this.title = title;
        this.url = url;
    }

}
