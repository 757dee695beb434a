/*
 * Carries the result of an update check together with share, invitation and profile texts, exposed
 * only through getters and setters that store and return values unchanged.
 */
package com.galveto.jian.base;

import java.util.List;

public class AppUpdate {
    /**
     * A primitive boolean, so it reads false when never set, unlike update_type and support_mode
     * below.
     */
    private boolean update_constraint;
    /**
     * Reads 0 when never set; it is only assigned through setVersion_code.
     */
    private int version_code;
    private String version_name;
    private String update_title;
    private String update_content;
    private String update_url;
    private String update_apk_size;
    /**
     * getApp_notifys returns this same list rather than a copy, so edits made by a caller change
     * this object.
     */
    private List<String> app_notifys;
    private String share_title;
    private String share_url;
    private String share_tag_left;
    private String share_tag_right;
    private String invitation_url;
    private String profile_subtitle;
    /**
     * update_type and support_mode are Boolean wrappers that stay null when unset; their getters
     * return that null, and unboxing it into a boolean throws NullPointerException, so check for
     * null first.
     */
    private Boolean update_type;
    /**
     * ADLock keeps a field with the same name as a primitive boolean, where an unset value reads
     * false instead of null.
     */
    private Boolean support_mode;

    /**
     * The setters for invitation_url and profile_subtitle sit here, apart from their getters
     * further down; both simply assign.
     */
    public void setInvitation_url(String invitation_url) {
        this.invitation_url = invitation_url;
    }

    public void setProfile_subtitle(String profile_subtitle) {
        this.profile_subtitle = profile_subtitle;
    }

    public List<String> getApp_notifys() {
        return app_notifys;
    }

    public void setApp_notifys(List<String> app_notifys) {
        this.app_notifys = app_notifys;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; the wrapper fields use get
     * instead.
     */
    public boolean isUpdate_constraint() {
        return update_constraint;
    }

    public void setUpdate_constraint(boolean update_constraint) {
        this.update_constraint = update_constraint;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_apk_size() {
        return update_apk_size;
    }

    public void setUpdate_apk_size(String update_apk_size) {
        this.update_apk_size = update_apk_size;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getInvitation_url() {
        return invitation_url;
    }

    public String getProfile_subtitle() {
        return profile_subtitle;
    }

    public String getShare_tag_left() {
        return share_tag_left;
    }

    public void setShare_tag_left(String share_tag_left) {
        this.share_tag_left = share_tag_left;
    }

    public String getShare_tag_right() {
        return share_tag_right;
    }

    public void setShare_tag_right(String share_tag_right) {
        this.share_tag_right = share_tag_right;
    }

    public Boolean getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(Boolean update_type) {
        this.update_type = update_type;
    }

    public Boolean getSupport_mode() {
        return support_mode;
    }

    public void setSupport_mode(Boolean support_mode) {
        this.support_mode = support_mode;
    }
}
