package com.galveto.jian.base;

import java.io.Serializable;

/**
 * One banner of the home slides: its picture, texts and the url a tap opens.
 */
public class Slide implements Serializable {
    public String slide_name;
    public String slide_pic;
    public String slide_url;
    public String slide_desc;
    public String slide_subtitle;
    public String slide_badge;

    public String getSlide_name() {
        return slide_name;
    }

    public String getSlide_pic() {
        return slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public String getSlide_desc() {
        return slide_desc;
    }

    public String getSlide_subtitle() {
        return slide_subtitle;
    }

    public String getSlide_badge() {
        return slide_badge;
    }
}
