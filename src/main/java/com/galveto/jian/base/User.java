/*
 * Persisted user profile: an ObjectBox id plus account fields that are reached through getters and
 * setters. Two getters compute their result rather than returning the field. getUser_display_name
 * falls back to a generated nickname, and getPermanent_vip returns a fixed literal. Fields marked
 * @Transient are held in memory only.
 */
package com.galveto.jian.base;

import com.galveto.jian.utils.NicknameGenerator;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

@Entity
public class User {
    /**
     * Store key, separate from the account's user_id.
     */
    @Id
    public long id;  //数据库存储专用

    /**
     * user_id and user_name together seed the fallback nickname in getUser_display_name.
     */
    private long user_id;
    private String user_name;
    private String user_display_name;
    private long user_pid;
    private String user_face;//头像地址
    private int user_avatar_id;
    private int user_status;
    private boolean user_vip;//是否是VIP
    private String permanent_vip;
    private long user_logtime;
    private long user_deadtime;
    private long user_invitationSize;
    private long user_score;
    @Transient
    private String user_app_arch;
    @Transient
    private String user_app_uid;

    /**
     * Returns the same literal on every call, regardless of what setPermanent_vip stored.
     */
    public String getPermanent_vip() {
        return "永久VIP";
    }

    public String getUser_app_arch() {
        return user_app_arch;
    }

    public String getUser_app_uid() {
        return user_app_uid;
    }

    public int getUser_avatar_id() {
        return user_avatar_id;
    }

    public long getUser_deadtime() {
        return user_deadtime;
    }

    /**
     * Null, empty or whitespace-only names such as "   " fall back to a nickname built from
     * user_id and user_name. Otherwise the name is returned trimmed, so "  Ann " becomes "Ann".
     * The stored field itself keeps its whitespace.
     */
    public String getUser_display_name() {
        if (user_display_name == null || user_display_name.trim().length() <= 0) {
            return NicknameGenerator.nicknameFromSeed(user_id, user_name);
        }
        return user_display_name.trim();
    }

    public String getUser_face() {
        return user_face;
    }

    public long getUser_id() {
        return user_id;
    }

    public long getUser_invitationSize() {
        return user_invitationSize;
    }

    public long getUser_logtime() {
        return user_logtime;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getUser_pid() {
        return user_pid;
    }

    public long getUser_score() {
        return user_score;
    }

    public int getUser_status() {
        return user_status;
    }

    /**
     * Named with the get prefix although the type is boolean.
     */
    public boolean getUser_vip() {
        return user_vip;
    }

    public void setPermanent_vip(String permanent_vip) {
        this.permanent_vip = permanent_vip;
    }

    public void setUser_app_arch(String user_app_arch) {
        this.user_app_arch = user_app_arch;
    }

    public void setUser_app_uid(String user_app_uid) {
        this.user_app_uid = user_app_uid;
    }

    public void setUser_avatar_id(int user_avatar_id) {
        this.user_avatar_id = user_avatar_id;
    }

    public void setUser_deadtime(long user_deadtime) {
        this.user_deadtime = user_deadtime;
    }

    /**
     * Stores the value as given; trimming and the nickname fallback happen only in the getter.
     */
    public void setUser_display_name(String user_display_name) {
        this.user_display_name = user_display_name;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_invitationSize(long user_invitationSize) {
        this.user_invitationSize = user_invitationSize;
    }

    public void setUser_logtime(long user_logtime) {
        this.user_logtime = user_logtime;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pid(long user_pid) {
        this.user_pid = user_pid;
    }

    public void setUser_score(long user_score) {
        this.user_score = user_score;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public void setUser_vip(boolean user_vip) {
        this.user_vip = user_vip;
    }


}
