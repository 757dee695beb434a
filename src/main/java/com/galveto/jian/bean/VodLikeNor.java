/*
 * Holds one video listing's metadata as an ObjectBox entity (via the Entity and Id annotations)
 * that can also be passed around with Java serialization. Callers fill it through the constructor
 * or through chained setters, most of which return this. Most String getters turn null or empty
 * into "" so display code never gets null. getImgUrl falls back to the large image, and
 * getSubtitle cuts text to ten characters. Several flags (check, showCheck, isAd, isXXMovie,
 * isCollection) are only stored and returned here.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class VodLikeNor implements Serializable {
    /**
     * Boxed Long, so it can be null until set through the constructor or setId.
     */
    @Id
    private Long Id;

    /**
     * A fixed value keeps Java-serialized copies readable as long as the field layout stays
     * compatible.
     */
    static final  long serialVersionUID = 42L;
    private long vod_id;
    private String url;
    /**
     *  host 数据源
     * */
    private String host;
    /** 标题
     * 影片名称    阿凡达
     * */
    private String title;
    /** 标题     CH
     * 影片名称    阿凡达
     * */
    private String subtitle;
    /** 标题
     * 影片信息    阿凡达
     * */
    private String info;
    /** 集数    BD 、HD、
     * 更新集数    --或者 14/22
     * */
    private String total;
    /**
     * 照片更新描述    更新至10集   HD720    高清正片
     * */
    private String remarks;
    /**
     *   imgUrl
     * 照片
     * */
    private String imgUrl;
    /**
     *   imgUrl
     * Max 照片
     * */
    private String maxImgUrl;
    /**
     * 播放量
     * */
    private String  viewing_times;
    /**
     *   详细
     * */
    private String  content;
    /**
     *   评分
     * */
    private String  score;
    /**
     *   收藏
     * */
    private boolean isCollection;
    /**
     * Boxed, unlike likeTime, so getSaveCollectionTime can return null when it was never set;
     * callers unboxing it must check first.
     */
    private Long saveCollectionTime;
    /**
     * check and showCheck are plain flags with no logic here; any selection behaviour lives in the
     * code that reads them.
     */
    private boolean check;
    private boolean showCheck ;
//    广告
    private boolean isAd= false;
    private boolean isXXMovie= false;
    /**
     *   豆瓣ID
     * */
    private String  doubanID;
    /**
     *  收藏时间
     * */
    private long   likeTime;


    public  VodLikeNor(){
    }

    /**
     * Sets only the listed fields. subtitle, info, total and doubanID stay null (their getters
     * then give ""), isAd and isXXMovie stay false, and likeTime stays 0.
     */
    public VodLikeNor( Long id,String url,String host, String title,String remarks,String imgUrl,String maxImgUrl,String viewing_times,
                       String  content,String  score,                        boolean isCollection,
    Long saveCollectionTime,long vod_id) {
        this.url = url;
        Id = id;
        this.host = host;
        this.title = title;
        this.remarks = remarks;
        this.imgUrl = imgUrl;
        this.maxImgUrl = maxImgUrl;
        this.viewing_times = viewing_times;
        this.content = content;
        this.score = score;
        this.vod_id=vod_id;
        this.isCollection=isCollection;
        this.saveCollectionTime=saveCollectionTime;
    }
    /**
     * Returns this so calls can be chained, e.g. new VodLikeNor().setTitle(t).setDoubanID(d).
     */
    public VodLikeNor setDoubanID(String doubanID) {
        this.doubanID = doubanID;
        return this;
    }

    public VodLikeNor setAd(boolean ad) {
        isAd = ad;
        return this;


    }
    public VodLikeNor  setXXMovie(boolean XXMovie) {
        isXXMovie = XXMovie;
        return this;
    }

    public VodLikeNor setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        return this;
    }

    public VodLikeNor setCheck(boolean check) {
        this.check = check;
        return this;
    }
    public VodLikeNor setInfo(String info) {
        this.info = info;
        return this;
    }

    public VodLikeNor setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public VodLikeNor setTotal(String total) {
        this.total = total;
        return this;
    }


    public VodLikeNor setUrl(String url) {
        this.url = url;
        return this;
    }

    public VodLikeNor setHost(String host) {
        this.host = host;
        return this;
    }

    public VodLikeNor setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either becomes "".
     */
    public String getViewing_times() {
        if (!TextUtils.isEmpty(viewing_times))
            return viewing_times;
        return "";
    }

    /**
     * Same rule as the other String getters with the test inverted: null or "" yields "".
     */
    public String getDoubanID() {
        if (TextUtils.isEmpty(doubanID))
            return "";
        return doubanID;
    }

    public VodLikeNor setViewing_times(String viewing_times) {
        this.viewing_times = viewing_times;
        return this;
    }

    public VodLikeNor setContent(String content) {
        this.content = content;
        return this;
    }

    public VodLikeNor setScore(String score) {
        this.score = score;
        return this;
    }

    public VodLikeNor setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public VodLikeNor setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public VodLikeNor setMaxImgUrl(String maxImgUrl) {
        this.maxImgUrl = maxImgUrl;
        return this;
    }

    /**
     * Primitive long, so an unset like time reads as 0 rather than null.
     */
    public long getLikeTime() {
        return likeTime;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a setter chain.
     */
    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public String getUrl() {
        if (!TextUtils.isEmpty(url))
            return url;
        return "";
    }

    public String getHost() {
        if (!TextUtils.isEmpty(host))
            return host;
        return "";
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title))
            return title;
        return "";
    }

    public String getRemarks() {
        if (!TextUtils.isEmpty(remarks))
            return remarks;
        return "";
    }

    public String getMaxImgUrl() {
        if (!TextUtils.isEmpty(maxImgUrl))
            return maxImgUrl;
        return "";
    }

    /**
     * Falls back through getMaxImgUrl. For example, imgUrl null and maxImgUrl "a.jpg" gives
     * "a.jpg", and both empty gives "".
     */
    public String getImgUrl() {
        if (!TextUtils.isEmpty(imgUrl))
            return imgUrl;
        return getMaxImgUrl();
    }

    public Long getId() {
        return Id;
    }

    /**
     * Keeps at most the first ten characters. A 12-character subtitle returns characters 0 to 9,
     * and a 7-character one returns whole because its length is at most 10.
     */
    public String getSubtitle() {
        if (!TextUtils.isEmpty(subtitle))
            return subtitle.substring(0,subtitle.length()<=10?subtitle.length():10);
        return "";
    }

    public String getTotal() {
        if (TextUtils.isEmpty(total))
            return "";
        return total;
    }

    public String getInfo() {
        if (TextUtils.isEmpty(info))
            return "";
        return info;
    }


    public long getVod_id() {
        return vod_id;
    }

    /**
     * Returns void, so it cannot be chained like most setters.
     */
    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    /**
     * Overwrites the entity id directly; setting the id of an object that is already stored
     * changes which row it refers to when it is saved again.
     */
    public VodLikeNor setId(Long id) {
        Id = id;
        return this;
    }


    public Long getSaveCollectionTime() {
        return saveCollectionTime;
    }

    public VodLikeNor setSaveCollectionTime(Long saveCollectionTime) {
        this.saveCollectionTime = saveCollectionTime;
        return this;
    }

    /**
     * setCollection and setIsCollection write the same field; this one returns this for chaining.
     */
    public VodLikeNor setCollection(boolean collection) {
        isCollection = collection;
        return this;
    }


    public String getContent() {
        if (!TextUtils.isEmpty(content))
            return content;
        return "";
    }

    public String getScore() {
        if (!TextUtils.isEmpty(score))
            return score;
        return "";
    }

    /**
     * Same effect as setCollection but returns void.
     */
    public void  setIsCollection(boolean collection) {
        isCollection = collection;
    }
    /**
     * Reads the same field as isCollection, so both always agree.
     */
    public boolean getIsCollection() {
        return isCollection;
    }

    public boolean isXXMovie() {
        return isXXMovie;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isCollection() {
        return isCollection;
    }


}
