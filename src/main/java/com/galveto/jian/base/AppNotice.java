package com.galveto.jian.base;

/**
 * One app notice from the notice list reply. fastjson fills it through the setters and writes the
 * cached copy through the getters. Times are in seconds; 0 means unknown.
 */
public class AppNotice {

    private long id;
    private String title;
    private String content;
    private String content_html;
    /**
     * "important", "update" or another kind label.
     */
    private String type;
    private long create_time;
    private long update_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
