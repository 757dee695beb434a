/*
 * Carries one danmaku entry: ids for the entry and its source, a playback position, text, mode,
 * color, type, title and author details. It is a plain data holder; only the position getter and
 * isOfficial add logic on top of the stored fields.
 */
package com.galveto.jian.base;

public class DanmakuItem {
    private long danmaku_id;
    private long vod_id;
    private String play_from;
    private int play_nid;
    private long position_ms;
    private String content;
    private int mode;
    private String color;
    private String type;
    private String play_title;
    private long user_id;
    private String user_name;
    private long create_time;

    public long getDanmaku_id() {
        return danmaku_id;
    }

    public long getVod_id() {
        return vod_id;
    }

    public String getPlay_from() {
        return play_from;
    }

    public int getPlay_nid() {
        return play_nid;
    }

    public long getPosition_ms() {
        // Negative positions read as 0, so -250 gives 0. The setter still stores the raw value, so
        // the field itself can stay negative.
        return Math.max(0, position_ms);
    }

    public String getContent() {
        return content;
    }

    public int getMode() {
        return mode;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public boolean isOfficial() {
        // The match ignores case, so "OFFICIAL" counts too. A null type gives false instead of
        // throwing, because the literal is the receiver.
        return "official".equalsIgnoreCase(type);
    }

    public String getPlay_title() {
        return play_title;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setDanmaku_id(long danmaku_id) {
        this.danmaku_id = danmaku_id;
    }

    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    public void setPlay_from(String play_from) {
        this.play_from = play_from;
    }

    public void setPlay_nid(int play_nid) {
        this.play_nid = play_nid;
    }

    public void setPosition_ms(long position_ms) {
        this.position_ms = position_ms;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlay_title(String play_title) {
        this.play_title = play_title;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
