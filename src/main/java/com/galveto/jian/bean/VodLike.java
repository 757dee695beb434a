/*
 * Holds a liked video as an ObjectBox entity: string details, collection and selection flags, and
 * likeTime. Every String getter returns "" instead of null. VodLikeCursor writes through these
 * getters, so what it stores is what they return rather than the raw fields. That includes the
 * shortened subtitle and the imgUrl fallback. Setters return this for chaining, except
 * setIsCollection and setLikeTime, which return void.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class VodLike implements Serializable {
    /**
     * Fixed serial version, so Java serialization of instances stays compatible while this value
     * is unchanged.
     */
    static final long serialVersionUID = 42L;
    /**
     * Null until stored; VodLikeCursor.put() sends null as 0 and then sets the ID it gets back.
     */
    @Id
    private Long Id;

    private String url;
    private String host;
    private String title;
    private String subtitle;
    private String info;
    private String total;
    private String remarks;
    private String imgUrl;
    private String maxImgUrl;
    private String viewing_times;
    private String content;
    private String score;
    private String doubanID;
    private boolean isCollection = false;
    private Long saveCollectionTime;
    private boolean check;
    private boolean showCheck;
    private boolean isAd = false;
    private boolean isXXMovie = false;
    /**
     * A primitive, so it defaults to 0 and the cursor always writes it.
     */
    private long likeTime;

    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return "";
    }

    public String getDoubanID() {
        if (TextUtils.isEmpty(doubanID)) {
            return "";
        }
        return doubanID;
    }

    public String getHost() {
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return "";
    }

    public Long getId() {
        return Id;
    }

    public String getImgUrl() {
        if (!TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        // An empty or null imgUrl falls back to maxImgUrl, and to "" when that is empty too, so
        // the result is never null.
        return getMaxImgUrl();
    }

    public String getInfo() {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        return info;
    }

    /**
     * Reads the same field as isCollection(); setIsCollection and setCollection both write it.
     */
    public boolean getIsCollection() {
        return this.isCollection;
    }

    public long getLikeTime() {
        return this.likeTime;
    }


    public String getMaxImgUrl() {
        if (!TextUtils.isEmpty(maxImgUrl)) {
            return maxImgUrl;
        }
        return "";
    }

    public String getRemarks() {
        if (!TextUtils.isEmpty(remarks)) {
            return remarks;
        }
        return "";
    }

    public Long getSaveCollectionTime() {
        return saveCollectionTime;
    }

    public String getScore() {
        if (!TextUtils.isEmpty(score)) {
            return score;
        }
        return "";
    }

    public String getSubtitle() {
        if (!TextUtils.isEmpty(subtitle)) {
            // Returns at most the first 10 characters: a 12-character "abcdefghijkl" gives
            // "abcdefghij", and a 4-character subtitle comes back whole. The field keeps the full
            // text until the cursor stores the shortened value.
            return subtitle.substring(0, subtitle.length() <= 10 ? subtitle.length() : 10);
        }
        return "";
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "";
    }

    public String getTotal() {
        if (TextUtils.isEmpty(total)) {
            return "";
        }
        return total;
    }

    public String getUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }

    public String getViewing_times() {
        if (!TextUtils.isEmpty(viewing_times)) {
            return viewing_times;
        }
        return "";
    }

    public boolean isAd() {
        return this.isAd;
    }

    public boolean isCheck() {
        return this.check;
    }

    public boolean isCollection() {
        return this.isCollection;
    }

    public boolean isShowCheck() {
        return this.showCheck;
    }

    public boolean isXXMovie() {
        return this.isXXMovie;
    }

    public VodLike setAd(boolean ad) {
        isAd = ad;
        return this;
    }

    public VodLike setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public VodLike setCollection(boolean collection) {
        isCollection = collection;
        return this;
    }

    public VodLike setContent(String content) {
        this.content = content;
        return this;
    }

    public VodLike setDoubanID(String doubanID) {
        this.doubanID = doubanID;
        return this;
    }

    public VodLike setHost(String host) {
        this.host = host;
        return this;
    }

    public VodLike setId(Long id) {
        Id = id;
        return this;
    }

    public VodLike setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public VodLike setInfo(String info) {
        this.info = info;
        return this;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }

    public VodLike setMaxImgUrl(String maxImgUrl) {
        this.maxImgUrl = maxImgUrl;
        return this;
    }

    public VodLike setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public VodLike setSaveCollectionTime(Long saveCollectionTime) {
        this.saveCollectionTime = saveCollectionTime;
        return this;
    }

    public VodLike setScore(String score) {
        this.score = score;
        return this;
    }

    public VodLike setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        return this;
    }

    public VodLike setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public VodLike setTitle(String title) {
        this.title = title;
        return this;
    }

    public VodLike setTotal(String total) {
        this.total = total;
        return this;
    }

    public VodLike setUrl(String url) {
        this.url = url;
        return this;
    }

    public VodLike setViewing_times(String viewing_times) {
        this.viewing_times = viewing_times;
        return this;
    }

    public VodLike setXXMovie(boolean XXMovie) {
        isXXMovie = XXMovie;
        return this;
    }

    /**
     * Leaves subtitle, info, total and doubanID null, check, showCheck, isAd and isXXMovie false,
     * and likeTime 0.
     */
    public VodLike(Long id, String url, String host, String title, String remarks, String imgUrl, String maxImgUrl, String viewing_times, String content, String score, boolean isCollection, Long saveCollectionTime) {
        this.Id = id;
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

    /**
     * Leaves every field at its default: null ID and strings, false flags, likeTime 0.
     */
    public VodLike() {
    }
}
