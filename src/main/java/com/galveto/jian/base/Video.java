/*
 * Video is a serializable record for one video entry whose getters clean up raw fields for
 * display. Text comes back trimmed or as an empty string instead of null, counts are clamped at
 * zero, and image URLs are accepted only with an http or https prefix. getRemarks builds the
 * status label for an entry by trying sources in a fixed order: the entry's own remarks for films,
 * then the serial field, then state, version and actor. isMovieVod and resolveEpisodeUnit classify
 * the entry from type_id, vod_type and vod_class, so those fields should be set before labels are
 * requested. Setters store values unchanged, and only some of them return this for chaining.
 */
package com.galveto.jian.base;

import android.text.TextUtils;

import com.galveto.jian.utils.Utils;

import java.io.Serializable;

public class Video implements Serializable {
    
    /**
     * Starts as an empty string, so getVod_type_res returns non-null unless the setter is given
     * null.
     */
    private String vod_type_res = "";
    private boolean isSelected;
    private int type_id;
    private String vod_actor;
    private long vod_addtime;
    private String vod_area;
    private String vod_class;
    private int vod_comment_count;
    private String vod_content;
    private String vod_director;
    private double vod_douban_score;
    private int vod_episode_count;
    private int vod_favorite_count;
    private long vod_hits;
    private long vod_hits_day;
    private long vod_hits_month;
    private long vod_hits_week;
    private long vod_id;
    private boolean vod_isend;
    private String vod_name;
    private String vod_pic;
    private String vod_pic_slide;
    private String vod_remarks;
    private double vod_score;
    private String vod_serial;
    private int vod_share_count;
    private String vod_state;
    private String vod_time;
    private int vod_total;
    private String vod_type;
    private boolean vod_user_like;
    private String vod_version;
    private String vod_year;
    public String content;
    public String playUrl;

    // 将“N全”或“全N”形式的集数转换为“全N集/期/个视频”
    private String buildCompletedRemark(String remarks) {
        if (TextUtils.isEmpty(remarks)) {
            return "";
        }
        // Only leading and trailing whitespace and ASCII spaces are removed, so "全 12" becomes
        // "全12"; a lone "全" fails the length check and leaves number empty.
        String normalized = remarks.trim().replace(" ", "");
        String number = "";
        if (normalized.endsWith("全") && normalized.length() > 1) {
            number = normalized.substring(0, normalized.length() - 1);
        } else if (normalized.startsWith("全") && normalized.length() > 1) {
            number = normalized.substring(1);
        }
        // A remainder that is not an integer, or that parses to zero or less, gives "", which
        // getRemarks reads as "no completed label"; for example "24全" with a vod_type containing
        // 综艺 gives "全24期".
        if (TextUtils.isEmpty(number) || !Utils.isInteger(number)) {
            return "";
        }
        int total = Integer.parseInt(number);
        if (total <= 0) {
            return "";
        }
        return "全" + total + resolveEpisodeUnit();
    }

    /**
     * type_id 1 counts as a film outright; otherwise type and trimmed class are joined and
     * lowercased so "Movie" also matches, and a null vod_type becomes the text "null", which
     * matches none of the keywords.
     */
    private boolean isMovieVod() {
        if (type_id == 1) {
            return true;
        }
        String mergedType = (getVod_type() + "," + getVod_class()).toLowerCase();
        return mergedType.contains("电影") || mergedType.contains("影片") || mergedType.contains("movie");
    }

    /**
     * Looks only at vod_type, and 综艺 is tested first, so a type containing both keywords gets 期;
     * anything else, including a null type, gets 集.
     */
    private String resolveEpisodeUnit() {
        if (!TextUtils.isEmpty(vod_type) && vod_type.contains("综艺")) {
            return "期";
        }
        if (!TextUtils.isEmpty(vod_type) && vod_type.contains("电影")) {
            return "个视频";
        }
        return "集";
    }

    public String getRemarks() {
        // Films with non-empty remarks skip every rule below and show their trimmed remarks.
        if (shouldPreferVodRemarks()) {
            return getVod_remarks();
        }
        if (!TextUtils.isEmpty(vod_serial)) {
            String completedRemark = buildCompletedRemark(vod_serial);
            if (!TextUtils.isEmpty(completedRemark)) {
                return completedRemark;
            } else if (!Utils.isInteger(vod_serial)) {
                return vod_serial;
            } else if (vod_isend && vod_total > 1 && vod_total <= Integer.parseInt(vod_serial) && Integer.parseInt(vod_serial) < 20000) {
                return "完结-" + vod_total + "集全";
            } else if (Integer.parseInt(vod_serial) > 0) {
                if (Integer.parseInt(vod_serial) < 10000) return "更新至" + vod_serial + "集";
                else return "更新至" + vod_serial + "期";
            }
        }

        // State is skipped when it equals 正片, and also whenever vod_version is exactly "0", so a
        // "0" version suppresses both state and version.
        if (!TextUtils.isEmpty(vod_state) && !TextUtils.equals(vod_state, "正片") && !TextUtils.equals(vod_version, "0")) return vod_state;
        if (!TextUtils.isEmpty(vod_version) && !TextUtils.equals(vod_version, "0")) return vod_version;
        // Actor text is the last resort, and "0" counts as empty here just as in getVod_actor.
        if (!TextUtils.isEmpty(vod_actor) && !TextUtils.equals(vod_actor.trim(), "0")) return vod_actor.trim();

        return "";
    }

    public int getType_id() {
        return this.type_id;
    }

    public String getVod_actor() {
        // A value of "0" is treated like an empty one, so callers get "" in both cases;
        // getVod_director applies the same rule.
        if (TextUtils.isEmpty(this.vod_actor) || TextUtils.equals(this.vod_actor.trim(), "0")) {
            return "";
        } else {
            return this.vod_actor.trim();
        }
    }

    public long getVod_addtime() {
        return this.vod_addtime;
    }

    public String getVod_area() {
        return this.vod_area;
    }

    public String getVod_class() {
        if (TextUtils.isEmpty(this.vod_class)) {
            return "";
        } else {
            return this.vod_class.trim();
        }
    }

    public int getVod_comment_count() {
        // Negative stored counts are reported as 0; the favorite and share counts use the same
        // clamp.
        return Math.max(0, this.vod_comment_count);
    }

    public String getVod_content() {
        return this.vod_content;
    }

    public String getVod_director() {
        if (TextUtils.isEmpty(this.vod_director) || TextUtils.equals(this.vod_director.trim(), "0")) {
            return "";
        } else {
            return this.vod_director.trim();
        }
    }

    public double getVod_douban_score() {
        return this.vod_douban_score;
    }

    /**
     * Falls back from the explicit count to vod_total and then to an integer serial; for example
     * count 0, total 0 and serial "16" give 16, and a negative serial gives 0.
     */
    public int getVod_episode_count() {
        if (this.vod_episode_count > 0) {
            return this.vod_episode_count;
        }
        if (this.vod_total > 0) {
            return this.vod_total;
        }
        if (!TextUtils.isEmpty(this.vod_serial) && Utils.isInteger(this.vod_serial)) {
            return Math.max(0, Integer.parseInt(this.vod_serial));
        }
        return 0;
    }

    public int getVod_favorite_count() {
        return Math.max(0, this.vod_favorite_count);
    }

    public long getVod_hits() {
        return this.vod_hits;
    }

    public long getVod_hits_day() {
        return this.vod_hits_day;
    }

    public long getVod_hits_month() {
        return this.vod_hits_month;
    }

    public long getVod_hits_week() {
        return this.vod_hits_week;
    }

    public long getVod_id() {
        return this.vod_id;
    }

    public String getVod_name() {
        if (TextUtils.isEmpty(this.vod_name)) {
            return "";
        } else {
            return this.vod_name;
        }
    }

    public String getVod_pic() {
        if (TextUtils.isEmpty(this.vod_pic) || Utils.isInteger(this.vod_pic) || (!this.vod_pic.toLowerCase().trim().startsWith("http://") && !this.vod_pic.toLowerCase().trim().startsWith("https://"))) {
            return "";
        } else {
            return this.vod_pic;
        }
    }

    public String getVod_pic_slide() {
        // A slide image failing the same checks falls back to getVod_pic, so the result can still
        // be "".
        if (TextUtils.isEmpty(this.vod_pic_slide) || Utils.isInteger(this.vod_pic_slide) || (!this.vod_pic_slide.toLowerCase().trim().startsWith("http://") && !this.vod_pic_slide.toLowerCase().trim().startsWith("https://"))) {
            return getVod_pic();
        } else {
            return this.vod_pic_slide;
        }
    }

    public String getVod_remarks() {
        if (TextUtils.isEmpty(this.vod_remarks)) {
            return "";
        } else {
            return this.vod_remarks.trim();
        }
    }

    public double getVod_score() {
        return this.vod_score;
    }

    public String getVod_serial() {
        if (TextUtils.isEmpty(this.vod_serial)) {
            return "";
        } else {
            return this.vod_serial;
        }
    }

    public int getVod_share_count() {
        return Math.max(0, this.vod_share_count);
    }

    public String getVod_state() {
        return this.vod_state;
    }

    public String getVod_time() {
        return this.vod_time;
    }

    public int getVod_total() {
        return this.vod_total;
    }

    public String getVod_type() {
        return this.vod_type;
    }

    public String getVod_type_res() {
        return vod_type_res;
    }

    public String getVod_version() {
        return this.vod_version;
    }

    public String getVod_year() {
        return this.vod_year;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isVod_isend() {
        return this.vod_isend;
    }

    public boolean isVod_user_like() {
        return this.vod_user_like;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setType_id(int value) {
        this.type_id = value;
    }

    public Video setVod_actor(String value) {
        this.vod_actor = value;
        return this;
    }

    public void setVod_addtime(long value) {
        this.vod_addtime = value;
    }

    public void setVod_area(String value) {
        this.vod_area = value;
    }

    public void setVod_class(String value) {
        this.vod_class = value;
    }

    public void setVod_comment_count(int value) {
        this.vod_comment_count = value;
    }

    public void setVod_content(String value) {
        this.vod_content = value;
    }

    public Video setVod_director(String value) {
        this.vod_director = value;
        return this;
    }

    public void setVod_douban_score(double value) {
        this.vod_douban_score = value;
    }

    public void setVod_episode_count(int value) {
        this.vod_episode_count = value;
    }

    public void setVod_favorite_count(int value) {
        this.vod_favorite_count = value;
    }

    public void setVod_hits(long value) {
        this.vod_hits = value;
    }

    public void setVod_hits_day(long value) {
        this.vod_hits_day = value;
    }

    public void setVod_hits_month(long value) {
        this.vod_hits_month = value;
    }

    public void setVod_hits_week(long value) {
        this.vod_hits_week = value;
    }

    public Video setVod_id(long value) {
        this.vod_id = value;
        return this;
    }

    public void setVod_isend(boolean value) {
        this.vod_isend = value;
    }

    public Video setVod_name(String value) {
        this.vod_name = value;
        return this;
    }

    public Video setVod_pic(String value) {
        this.vod_pic = value;
        return this;
    }

    public void setVod_pic_slide(String value) {
        this.vod_pic_slide = value;
    }

    public Video setVod_remarks(String value) {
        this.vod_remarks = value;
        return this;
    }

    public void setVod_score(double value) {
        this.vod_score = value;
    }

    public Video setVod_serial(String value) {
        this.vod_serial = value;
        return this;
    }

    public void setVod_share_count(int value) {
        this.vod_share_count = value;
    }

    public void setVod_state(String value) {
        this.vod_state = value;
    }

    public void setVod_time(String value) {
        this.vod_time = value;
    }

    public Video setVod_total(int value) {
        this.vod_total = value;
        return this;
    }

    public void setVod_type(String value) {
        this.vod_type = value;
    }

    public void setVod_type_res(String vodTypeRes) {
        this.vod_type_res = vodTypeRes;
    }

    public void setVod_user_like(boolean value) {
        this.vod_user_like = value;
    }

    public void setVod_version(String value) {
        this.vod_version = value;
    }

    public void setVod_year(String value) {
        this.vod_year = value;
    }

    /**
     * Public so callers can tell whether getRemarks will show the raw remarks; this requires
     * non-empty trimmed remarks and a film classification from isMovieVod.
     */
    public boolean shouldPreferVodRemarks() {
        return !TextUtils.isEmpty(getVod_remarks()) && isMovieVod();
    }
}
