package com.galveto.jian.base;

import java.io.Serializable;

/**
 * One banner of a home slide section (Videos.slides). fastjson fills it through the setters.
 */
public class Slide implements Serializable {

    private String slide_name;
    private String slide_pic;
    /**
     * Where a tap leads; an "app://" link also shows a play button.
     */
    private String slide_url;
    private String slide_desc;
    private String slide_subtitle;
    private String slide_badge;

    public String getSlide_name() {
        return slide_name;
    }

    public void setSlide_name(String slide_name) {
        this.slide_name = slide_name;
    }

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }

    public String getSlide_desc() {
        return slide_desc;
    }

    public void setSlide_desc(String slide_desc) {
        this.slide_desc = slide_desc;
    }

    public String getSlide_subtitle() {
        return slide_subtitle;
    }

    public void setSlide_subtitle(String slide_subtitle) {
        this.slide_subtitle = slide_subtitle;
    }

    public String getSlide_badge() {
        return slide_badge;
    }

    public void setSlide_badge(String slide_badge) {
        this.slide_badge = slide_badge;
    }
}
