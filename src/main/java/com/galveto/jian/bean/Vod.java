/*
 * ObjectBox entity and Serializable bean for one video entry: its id, links, text details,
 * collection data and several display flags. Most string getters turn null or empty into "", but
 * getActor, getDirector and getYear return the raw value. getImgUrl falls back to the large image,
 * and getSubtitle is cut to ten characters. Most setters return this for chaining, but setActor,
 * setDirector, setIsCollection and setRecordTime return void. The collection flag has two getters
 * and two setters over one field.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class Vod implements Serializable {

    /**
     * Java serialization compares this value when reading, so changing it makes Vod objects
     * written earlier fail to deserialize.
     */
    static final long serialVersionUID = 42L;
    /**
     * Marks the ObjectBox object id; getId and setId read and write it.
     */
    @Id
    private Long Id;
    private String url,host,title,imgUrl,remarks,maxImgUrl,viewing_times,content,score;
    private Long saveCollectionTime;
    /**
     * isCollection, isAd and isXXMovie are set to false explicitly, and check and showCheck get
     * the same false by default.
     */
    private boolean isCollection=false,check,showCheck,isAd=false,isXXMovie=false;
    private String doubanID,subtitle,info,total,director,actor,year;
    /**
     * A primitive, so it reads 0 until setRecordTime is called, while saveCollectionTime is a Long
     * and may be null.
     */
    private long recordTime;
    /** Stored as the model's "name" property (see MyObjectBox). */
    String name;

    /**
     * The parameters put remarks before imgUrl, unlike the field list, so arguments must follow
     * this signature. Fields not listed here, such as doubanID, subtitle and recordTime, keep
     * their defaults.
     */
    public Vod(Long id, String url, String host, String title, String remarks, String imgUrl, String maxImgUrl, String viewing_times, String content, String score, boolean isCollection, Long saveCollectionTime) {
        Id = id;
        this.url = url;
        this.host = host;
        this.title = title;
        this.remarks = remarks;
        this.imgUrl = imgUrl;
        this.maxImgUrl = maxImgUrl;
        this.viewing_times = viewing_times;
        this.content = content;
        this.score = score;
        this.isCollection = isCollection;
        this.saveCollectionTime = saveCollectionTime;
    }

    public Vod() {
    }

    /**
     * Returns null when unset, unlike most getters here.
     */
    public String getActor() {
        return actor;
    }

    public String getContent() {
        return TextUtils.isEmpty(content) ==false? content : "";
    }

    /**
     * Returns the raw value, which may be null.
     */
    public String getDirector() {
        return director;
    }

    public String getDoubanID() {
        return TextUtils.isEmpty(doubanID) ? "" : doubanID;
    }

    public String getHost() {
        return TextUtils.isEmpty(host) ==false? host : "";
    }

    public Long getId() {
        return this.Id;
    }

    public String getImgUrl() {
        // Example: an empty imgUrl with maxImgUrl "big.jpg" gives "big.jpg"; when both are empty,
        // getMaxImgUrl gives "".
        return TextUtils.isEmpty(imgUrl) ==false? imgUrl : getMaxImgUrl();
    }

    public String getInfo() {
        return TextUtils.isEmpty(info) ? "" : info;
    }

    /**
     * Reads the same field as isCollection().
     */
    public boolean getIsCollection() {
        return this.isCollection;
    }

    public String getMaxImgUrl() {
        return TextUtils.isEmpty(maxImgUrl) ==false? maxImgUrl : "";
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getRemarks() {
        return TextUtils.isEmpty(remarks) ==false? remarks : "";
    }

    /**
     * May return null, because no default is applied.
     */
    public Long getSaveCollectionTime() {
        return this.saveCollectionTime;
    }

    public String getScore() {
        return TextUtils.isEmpty(score) ==false? score : "";
    }

    public String getSubtitle() {
        if (TextUtils.isEmpty(subtitle)==false){
            // Keeps at most the first 10 chars: "Season one finale" (17 chars) becomes "Season
            // one", while "Pilot" stays whole.
            return subtitle.substring(0,(subtitle.length())<=10 ? subtitle.length() : 10 );
        }
        return "";
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ==false? title : "";
    }

    public String getTotal() {
        return TextUtils.isEmpty(total) ? "" : total;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ==false? url : "";
    }

    public String getViewing_times() {
        return TextUtils.isEmpty(viewing_times) ==false? viewing_times : "";
    }

    /**
     * Returns null when unset, like getActor and getDirector.
     */
    public String getYear() {
        return year;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isCollection() {
        return this.isCollection;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public boolean isXXMovie() {
        return this.isXXMovie;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public Vod setAd(boolean ad) {
        isAd = ad;
        return this;
    }

    public Vod setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public Vod setCollection(boolean collection) {
        isCollection = collection;
        return this;
    }

    public Vod setContent(String content) {
        this.content = content;
        return this;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public Vod setDoubanID(String doubanID) {
        this.doubanID = doubanID;
        return this;
    }

    public Vod setHost(String host) {
        this.host = host;
        return this;
    }

    public Vod setId(Long id) {
        Id = id;
        return this;
    }

    public Vod setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public Vod setInfo(String info) {
        this.info = info;
        return this;
    }

    /**
     * Writes the same field as setCollection but returns void, so it cannot be chained.
     */
    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public Vod setMaxImgUrl(String maxImgUrl) {
        this.maxImgUrl = maxImgUrl;
        return this;
    }

    /**
     * Returns void unlike most setters, and recordTime stays 0 until this runs.
     */
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public Vod setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public Vod setSaveCollectionTime(Long saveCollectionTime) {
        this.saveCollectionTime = saveCollectionTime;
        return this;
    }

    public Vod setScore(String score) {
        this.score = score;
        return this;
    }

    public Vod setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        return this;
    }

    public Vod setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public Vod setTitle(String title) {
        this.title = title;
        return this;
    }

    public Vod setTotal(String total) {
        this.total = total;
        return this;
    }

    public Vod setUrl(String url) {
        this.url = url;
        return this;
    }

    public Vod setViewing_times(String viewing_times) {
        this.viewing_times = viewing_times;
        return this;
    }

    public Vod setXXMovie(boolean XXMovie) {
        isXXMovie = XXMovie;
        return this;
    }

    public Vod setYear(String year) {
        this.year = year;
        return this;
    }
}
