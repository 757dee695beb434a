package com.galveto.jian.base;

/**
 * Posted on the "onSelect" bus tag to drive selection mode in the download screens. tag names the
 * action (SELECT_OPEN, SELECT_ADD, SELECT_ALL, SELECT_REVERSE, SELECT_CLOSE, DELETE, DOWN, PAUSE).
 */
public class SelectEvent {
    public String tag;
    /**
     * True when the event concerns the running downloads (DownFragment), false for the completed
     * ones. DownMainFragment reads it on SELECT_OPEN.
     */
    public boolean isDonw;

    public SelectEvent(String tag) {
        this.tag = tag;
    }

    public SelectEvent(String tag, boolean isDonw) {
        this.tag = tag;
        this.isDonw = isDonw;
    }
}
