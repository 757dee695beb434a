/*
 * Videos describes one section of a list screen. Its type string picks the row layout through
 * getItemType, and the other fields carry whatever content that layout needs: slides, a banner,
 * filters, a single video or a list of videos, player sources or a forum. It is mapped with
 * fastjson, and fields marked serialize = false, including the scroll position and offset, are
 * left out when fastjson writes the object. Most text getters return an empty string rather than
 * null, but getType_subtitle_title defaults to 全部.
 */
package com.galveto.jian.base;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import app.ui.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class Videos implements Serializable {

    private int arrangementSize;
    private AD banner;
    private String des;
    private List<Filter> filters;
    private Forum forum;
    private boolean horizontal_list_video;
    /**
     * serialize = false makes fastjson skip this field when writing JSON;
     * latestPlayersSourceTitle, slideAdapter, sourceKey, useSourceEpisodeSummary and both scroll
     * fields are excluded the same way.
     */
    @JSONField(serialize = false)
    private int latestPlayersSize;
    @JSONField(serialize = false)
    private String latestPlayersSourceTitle;
    private String player_info;
    private String player_name_en;
    private String player_name_zh;
    private List<Player> players;
    private boolean players_order;
    private int players_size;
    private String search_key;
    @JSONField(serialize = false)
    private BaseItem slideAdapter;
    private List<Slide> slides;
    @JSONField(serialize = false)
    private String sourceKey;
    private String type;
    private String type_img;
    private String type_subtitle_title;
    private String type_title;
    private String type_url;
    @JSONField(serialize = false)
    private boolean useSourceEpisodeSummary;
    private Video video;
    private List<Video> videos;
    private int videos_size;
    /**
     * Starts at -1, so a count of 0 set by a caller can be told apart from a count that was never
     * assigned.
     */
    private int forum_total_count = -1;
    
    /**
    * 列表滚动位置缓存
    */
    @JSONField(serialize = false)
    public int scrollPosition = 0;
    @JSONField(serialize = false)
    public int scrollOffset = 0;

    public int getArrangementSize() {
        return this.arrangementSize;
    }

    public AD getBanner() {
        return this.banner;
    }

    public String getDes() {
        if (TextUtils.isEmpty(this.des)) {
            return "";
        } else {
            return this.des;
        }
    }

    /**
     * List and object getters return the stored reference as it is, so they are null when nothing
     * was assigned; only the text getters substitute a default.
     */
    public List<Filter> getFilters() {
        return this.filters;
    }

    public Forum getForum() {
        return this.forum;
    }

    public int getForum_total_count() {
        return forum_total_count;
    }

    /**
     * Maps the raw type field to a fixed view-type number using exact, case-sensitive matching;
     * for example "list_vod" gives 4 and "search_key" gives 10, and any string not listed gives
     * -1.
     */
    public int getItemType() {
        switch (type) {
            case "slide": {
                return 1;
            }
            case "video_slide": {
                return 2;
            }
            case "vod": {
                return 3;
            }
            case "list_vod": {
                return 4;
            }
            case "type_title": {
                return 5;
            }
            case "filter": {
                return 6;
            }
            case "banner": {
                return 7;
            }
            case "maxbanner": {
                return 8;
            }
            case "search_key": {
                return 10;
            }
            case "vod_info": {
                return 11;
            }
            case "players": {
                return 12;
            }
            case "forum": {
                return 13;
            }
            case "stick_title": {
                return 14;
            }
        }
        return -1;
    }

    public int getLatestPlayersSize() {
        return latestPlayersSize;
    }

    public String getLatestPlayersSourceTitle() {
        if (TextUtils.isEmpty(latestPlayersSourceTitle)) {
            return "";
        } else {
            return latestPlayersSourceTitle;
        }
    }

    public String getPlayer_info() {
        if (TextUtils.isEmpty(this.player_info)) {
            return "";
        } else {
            return this.player_info;
        }
    }

    public String getPlayer_name_en() {
        if (TextUtils.isEmpty(this.player_name_en)) {
            return "";
        } else {
            return this.player_name_en;
        }
    }

    public String getPlayer_name_zh() {
        if (TextUtils.isEmpty(this.player_name_zh)) {
            return "";
        } else {
            return this.player_name_zh;
        }
    }

    public List<Player> getPlayers() {
        return this.players;
    }

    /**
     * players_size is stored independently of the players list, and nothing here keeps it equal to
     * players.size(); the same holds for videos_size and videos.
     */
    public int getPlayers_size() {
        return this.players_size;
    }

    /**
     * Unlike most text getters here, search_key and type_img are returned without the empty-string
     * fallback, so they may be null.
     */
    public String getSearch_key() {
        return search_key;
    }

    public BaseItem getSlideAdapter() {
        return null;
    }

    public List<Slide> getSlides() {
        return this.slides;
    }

    public String getSourceKey() {
        if (TextUtils.isEmpty(this.sourceKey)) {
            return "";
        } else {
            return this.sourceKey;
        }
    }

    public String getType() {
        if (TextUtils.isEmpty(this.type)) {
            return "";
        } else {
            return this.type;
        }
    }

    public String getType_img() {
        return this.type_img;
    }

    /**
     * Falls back to 全部 when no subtitle is set, so this getter never returns null or an empty
     * string.
     */
    public String getType_subtitle_title() {
        if (TextUtils.isEmpty(this.type_subtitle_title)) {
            return "全部";
        } else {
            return this.type_subtitle_title;
        }
    }

    public String getType_title() {
        if (TextUtils.isEmpty(this.type_title)) {
            return "";
        } else {
            return this.type_title;
        }
    }

    public String getType_url() {
        if (TextUtils.isEmpty(this.type_url)) {
            return "";
        } else {
            return this.type_url;
        }
    }

    public Video getVideo() {
        return this.video;
    }

    public List<Video> getVideos() {
        return this.videos;
    }

    public int getVideos_size() {
        return this.videos_size;
    }

    public boolean isHorizontal_list_video() {
        return this.horizontal_list_video;
    }

    public boolean isPlayers_order() {
        return this.players_order;
    }

    public boolean isUseSourceEpisodeSummary() {
        return useSourceEpisodeSummary;
    }

    public void setArrangementSize(int arrangementSize) {
        this.arrangementSize = arrangementSize;
    }

    public void setBanner(AD banner) {
        this.banner = banner;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public void setForum(Forum forum) {
        this.forum = forum;
    }

    public void setForum_total_count(int forum_total_count) {
        this.forum_total_count = forum_total_count;
    }

    public void setHorizontal_list_video(boolean horizontal_list_video) {
        this.horizontal_list_video = horizontal_list_video;
    }

    public void setLatestPlayersSize(int latestPlayersSize) {
        this.latestPlayersSize = latestPlayersSize;
    }

    public void setLatestPlayersSourceTitle(String latestPlayersSourceTitle) {
        this.latestPlayersSourceTitle = latestPlayersSourceTitle;
    }

    public void setPlayer_info(String player_info) {
        this.player_info = player_info;
    }

    public void setPlayer_name_en(String player_name_en) {
        this.player_name_en = player_name_en;
    }

    public void setPlayer_name_zh(String player_name_zh) {
        this.player_name_zh = player_name_zh;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public void setPlayers_order(boolean players_order) {
        this.players_order = players_order;
    }

    public void setPlayers_size(int players_size) {
        this.players_size = players_size;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public Videos setSlideAdapter(BaseItem slideAdapter) {
        return this;
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * Changing type changes what getItemType returns, and so which layout the section is given.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setType_img(String type_img) {
        this.type_img = type_img;
    }

    public void setType_subtitle_title(String type_subtitle_title) {
        this.type_subtitle_title = type_subtitle_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public void setType_url(String type_url) {
        this.type_url = type_url;
    }

    public void setUseSourceEpisodeSummary(boolean useSourceEpisodeSummary) {
        this.useSourceEpisodeSummary = useSourceEpisodeSummary;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void setVideos_size(int videos_size) {
        this.videos_size = videos_size;
    }
}
