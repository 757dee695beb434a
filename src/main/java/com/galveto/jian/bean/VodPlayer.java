/*
 * Holds one row of a video detail list, where itemType says which of the kinds 1 to 8 declared
 * below the row is. The constructor takes every payload at once, and the fluent setters return
 * this so that fields can be changed in a chain. The two string getters for the type title fall
 * back to an empty string when type_title or its field is null or empty.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VodPlayer implements Serializable {
    /**
     * Row kinds stored in itemType; the values 1 to 8 are distinct, so one itemType names exactly
     * one kind.
     */
    public static final int VODINFO = 1;//视频信息
    public static final int PLAY = 2;//播放器和选集
    public static final int RECOMMEND_HEADER = 3;//推荐头部
    public static final int RECOMMENDVOD = 4;//推荐视频
    public static final int ADVIEW = 5;//广告位
    public static final int DOWN = 6;//下载
    public static final int DOUBANVIDEO = 7;//豆瓣视频链接
    public static final int SHORTCOMMENT = 8;//短评

    private Play play;//播放信息
    private  Vod vod;    //视频详情
    private  Type_Title type_title;  //类型标题和图片
    private DoubanShortComment doubanShortComment;//短评
    private List<Vod> recommendVideos;  //推荐视频列表
    private List<DoubanVideo> doubanVideos;   //豆瓣视频列表
    /**
     * Holds one of the constants above; nothing in this class checks that the value is in range.
     */
    private int itemType;//item类型

    /**
     * The parameter order differs from the field order: vod comes first and itemType last, so a
     * call must follow this order.
     */
    public VodPlayer(Vod vod, Play play, Type_Title type_title, List<Vod> recommendVideos, List<DoubanVideo> doubanVideos, DoubanShortComment doubanShortComment, int itemType) {
        this.vod = vod;
        this.play = play;
        this.doubanVideos = doubanVideos;
        this.recommendVideos = recommendVideos;
        this.type_title = type_title;
        this.doubanShortComment = doubanShortComment;
        this.itemType = itemType;
    }

    public DoubanShortComment getDoubanShortComment() {
        return doubanShortComment;
    }

    public List<DoubanVideo> getDoubanVideos() {
        return doubanVideos;
    }
    public int getItemType() {
        return itemType;
    }

    public Play getPlay() {
        return play;
    }

    public List<Vod> getRecommendVideos() {
        return recommendVideos;
    }

    /**
     * Returns the image of type_title, or "" when type_title is null or its image is null or empty
     * (TextUtils.isEmpty covers both), so the result is never null.
     */
    public String getType_img() {
        if(type_title==null) return "";
        if (!TextUtils.isEmpty(type_title.getType_img())) {
            return type_title.getType_img();
        }
        return "";
    }

    public Type_Title getType_title() {
        return type_title;
    }

    /**
     * Uses the same fallback as getType_img, but for the title: a null type_title or an empty
     * title gives "".
     */
    public String getType_title_title() {
        if(type_title==null) return "";
        if (!TextUtils.isEmpty(type_title.getTitle())) {
            return type_title.getTitle();
        }
        return "";
    }

    public Vod getVod() {
        return vod;
    }


    /**
     * Each setter returns this, so calls chain, as in vodPlayer.setPlay(p).setVod(v).
     */
    public VodPlayer setDoubanShortComment(DoubanShortComment doubanShortComment) {
        this.doubanShortComment = doubanShortComment;
        return this;
    }

    public VodPlayer setDoubanVideos(List<DoubanVideo> doubanVideos) {
        this.doubanVideos = doubanVideos;
        return this;
    }

    public VodPlayer setPlay(Play play) {
        this.play = play;
        return this;
    }

    public VodPlayer setRecommendVideos(List<Vod> recommendVideos) {
        this.recommendVideos = recommendVideos;
        return this;
    }

    public VodPlayer setType_title(Type_Title type_title) {
        this.type_title = type_title;
        return this;
    }

    public VodPlayer setVod(Vod vod) {
        this.vod = vod;
        return this;
    }
}
