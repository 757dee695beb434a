/*
 * Holds one entry for a grid-style list: an itemType code, the spanSize that entry occupies, and
 * whichever payload it uses (a title, one Vod, a banner or vod list, or filters). Both list
 * constructors map itemType to spanSize with the same if-chain.
 */
package com.galveto.jian.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VodData implements Serializable {
    /**
     * Codes and spans come in pairs, and spans are widths where 12 is the widest: three VIDEO
     * entries (4 each) or four MINVIDEO entries (3 each) add up to one 12-wide entry. BANNER's
     * code 4 only equals VIDEO_SPAN by value.
     */
    public static final int TYPE = 1;
    public static final int TYPE_SPAN = 12;
    public static final int VIDEO = 2;
    public static final int VIDEO_SPAN = 4;
    public static final int BANNER = 4;
    public static final int BANNER_SPAN = 12;
    public static final int MAXVIDEO = 5;
    public static final int MAXVIDEO_SPAN = 12;
    public static final int MEDIUMVIDEO = 6;
    public static final int MEDIUMVIDEO_SPAN = 6;
    public static final int MINVIDEO = 7;
    public static final int MINVIDEO_SPAN = 3;
    public static final int FILTER = 3;
    public static final int FILTER_SPAN = 12;
    public static final int ADVIEW = 8;
    public static final int ADVIEW_SPAN = 12;
    public int spanSize;
    public int itemType;
    public Type_Title type_title;
    public List<Vod> banner_vidoes = new ArrayList<>();
    public List<Vod> vods = new ArrayList<>();
    public Vod video;
    public List<Filter> filters = new ArrayList<>();


    public VodData(List<Vod> banner_vidoes, Type_Title type_title, Vod video, List<Filter> filters, int itemType) {
        // The lists are copied into this object's own lists, so later changes to the caller's list
        // do not show here. A null argument leaves the list empty.
        if (banner_vidoes != null)
            this.banner_vidoes.addAll(banner_vidoes);
        if (filters != null)
            this.filters.addAll(filters);
        this.type_title = type_title;
        this.video = video;
        this.itemType = itemType;
        if (itemType == TYPE) {
            spanSize = TYPE_SPAN;

        } else if (itemType == VIDEO) {
            spanSize = VIDEO_SPAN;

        } else if (itemType == MAXVIDEO) {
            spanSize = MAXVIDEO_SPAN;

        } else if (itemType == MEDIUMVIDEO) {
            spanSize = MEDIUMVIDEO_SPAN;

        } else if (itemType == MINVIDEO) {
            spanSize = MINVIDEO_SPAN;

        } else if (itemType == BANNER) {
            spanSize = BANNER_SPAN;

        } else if (itemType == FILTER) {
            spanSize = FILTER_SPAN;

        } else if (itemType == ADVIEW) {
            spanSize = ADVIEW_SPAN;

        } else {
            // Any other code, for example 0 or 9, gets the full width of 12.
            spanSize = TYPE_SPAN;
        }
    }

    /**
     * Sets neither itemType nor spanSize, so both stay 0, a code that none of the constants match.
     */
    public VodData(Vod video) {
        this.video = video;
    }

    public VodData(List<Vod> vods, int itemType) {
        if (vods != null)
            this.vods.addAll(vods);
        this.itemType = itemType;
        if (itemType == TYPE) {
            spanSize = TYPE_SPAN;

        } else if (itemType == VIDEO) {
            spanSize = VIDEO_SPAN;

        } else if (itemType == MAXVIDEO) {
            spanSize = MAXVIDEO_SPAN;

        } else if (itemType == MEDIUMVIDEO) {
            spanSize = MEDIUMVIDEO_SPAN;

        } else if (itemType == MINVIDEO) {
            spanSize = MINVIDEO_SPAN;

        } else if (itemType == BANNER) {
            spanSize = BANNER_SPAN;

        } else if (itemType == FILTER) {
            spanSize = FILTER_SPAN;

        } else if (itemType == ADVIEW) {
            spanSize = ADVIEW_SPAN;

        } else {
            spanSize = TYPE_SPAN;
        }
    }
}
