/*
 * Holds one forum post or reply as an ObjectBox entity and works out the values shown for it. Only
 * fields without @Transient are stored. The transient ones (the reply list, the expanded flag, and
 * the duplicate level, score and reply-to pairs) live only in memory. Several getters merge a
 * duplicate pair: the forum_-prefixed value wins when it is positive or non-blank, and otherwise
 * the unprefixed one is used. getForum_display_name picks an explicit display name or else the
 * user name, and swaps a device-like or identifier-like name for a nickname generated from the uid
 * seed.
 */
package com.galveto.jian.base;

import com.galveto.jian.utils.NicknameGenerator;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.util.List;
import java.util.Locale;

@Entity
public class Forum {
    /**
     * Score, level and reply-to target each come in a prefixed and an unprefixed form, and none of
     * them is stored. The getters below fall back from one form to the other.
     */
    @Transient
    private long forum_user_score;
    @Transient
    private int forum_user_level;
    @Transient
    private long user_score;
    @Transient
    private int user_level;
    @Transient
    private long forum_reply_to_id;
    @Transient
    private long reply_to_id;
    @Transient
    private String forum_reply_to_name;
    @Transient
    private String reply_to_name;
    private long forum_id;
    private long forum_pid;
    private long forum_uid;
    private String forum_content;
    private int forum_up;
    private int forum_reply;
    private int forum_report;
    private int forum_addtime;
    /**
     * Stored as-is and read directly by ForumCursor, with no getter or setter.
     */
    public String time;
    private String forum_user_name;
    private String forum_user_face;
    private boolean forum_is_up;
    private boolean forum_status;
    private boolean forum_is_official;
    private int forum_reply_count;
    @Transient
    private boolean forum_replys_expanded;
    /**
     * Child replies, kept only in memory and never written to the store.
     */
    @Transient
    private List<Forum> forum_replys;
    @Transient
    private int forum_display_level;
    @Transient
    private String forum_display_name;
    @Transient
    private int forum_avatar_id;
    /**
     * Assigned by ObjectBox on put, and ForumCursor writes the returned id back here.
     */
    @Id
    public long id;

    /**
     * True for null, empty or whitespace-only text.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Matches names starting with "android " or "android-" that also contain a dash or a run of at
     * least 8 hex characters. Any "android-" prefix passes because it already holds a dash.
     * "Android 1a2b3c4d" passes through its hex run, but "android phone" does not.
     */
    private static boolean looksLikeDeviceName(String name) {
        String lower = name.toLowerCase(Locale.US);
        return (lower.startsWith("android ") || lower.startsWith("android-")) && (lower.contains("-") || lower.matches(".*[a-f0-9]{8,}.*"));
    }

    /**
     * Counts hex-digit characters anywhere in the name, not as a run, and requires a length of at
     * least 18, at least 10 hex digits, and a dash or underscore. Example: "a1b2c3d4e5-user_xyz"
     * has length 19 and 11 hex digits (the 'e' in "user" counts), so it matches.
     */
    private static boolean looksLikeLongIdentifier(String name) {
        String lower = name.toLowerCase(Locale.US);
        int hex = 0;
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')) {
                hex++;
            }
        }
        return name.length() >= 18 && hex >= 10 && (name.contains("-") || name.contains("_"));
    }

    private static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    public int getForum_addtime() {
        return forum_addtime;
    }

    public int getForum_avatar_id() {
        return forum_avatar_id;
    }

    public String getForum_content() {
        return forum_content;
    }

    public int getForum_display_level() {
        return forum_display_level;
    }

    /**
     * Resolution order: a non-blank display name, trimmed. Otherwise, if the trimmed user name is
     * empty, a nickname seeded by the uid alone. Official posts and the one hard-coded name keep
     * the user name. A name flagged by either heuristic is replaced with a nickname seeded by the
     * uid and the name. Any other name is returned trimmed.
     */
    public String getForum_display_name() {
        if (!isBlank(forum_display_name)) {
            return forum_display_name.trim();
        }
        String userName = trimToEmpty(forum_user_name);
        if (userName.length() == 0) {
            return NicknameGenerator.nicknameFromSeed(this.forum_uid, "");
        }
        if (forum_is_official || "官方客服".equals(userName)) {
            return userName;
        }
        if (looksLikeDeviceName(userName) || looksLikeLongIdentifier(userName)) {
            return NicknameGenerator.nicknameFromSeed(this.forum_uid, userName);
        }
        return userName;
    }

    public long getForum_id() {
        return forum_id;
    }

    public long getForum_pid() {
        return forum_pid;
    }

    public int getForum_reply() {
        return forum_reply;
    }

    public int getForum_reply_count() {
        return forum_reply_count;
    }

    /**
     * Uses forum_reply_to_id when it is positive and otherwise returns reply_to_id unchecked, so
     * zero or a negative value can come back.
     */
    public long getForum_reply_to_id() {
        if (this.forum_reply_to_id > 0) {
            return this.forum_reply_to_id;
        }
        return this.reply_to_id;
    }

    /**
     * Prefers the trimmed forum_reply_to_name, and otherwise returns reply_to_name trimmed, or ""
     * when it is null, so this never returns null.
     */
    public String getForum_reply_to_name() {
        if (!isBlank(forum_reply_to_name)) {
            return forum_reply_to_name.trim();
        }
        return trimToEmpty(reply_to_name);
    }

    public List<Forum> getForum_replys() {
        return forum_replys;
    }

    public int getForum_report() {
        return forum_report;
    }

    public long getForum_uid() {
        return forum_uid;
    }

    public int getForum_up() {
        return forum_up;
    }

    public String getForum_user_face() {
        return forum_user_face;
    }

    /**
     * Falls back twice: forum_user_level if positive, then user_level if positive, then
     * forum_display_level whatever its value. Example: levels 0, 3, 5 give 3, and 0, 0, 5 give 5.
     */
    public int getForum_user_level() {
        if (this.forum_user_level > 0) {
            return this.forum_user_level;
        }
        if (this.user_level > 0) {
            return this.user_level;
        }
        return forum_display_level;
    }

    public String getForum_user_name() {
        return forum_user_name;
    }

    /**
     * Returns forum_user_score when it is positive, and otherwise user_score as it stands.
     */
    public long getForum_user_score() {
        if (this.forum_user_score > 0) {
            return this.forum_user_score;
        }
        return this.user_score;
    }

    /**
     * Raw accessor, without the fallback that getForum_reply_to_id applies.
     */
    public long getReply_to_id() {
        return reply_to_id;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }

    public int getUser_level() {
        return user_level;
    }

    public long getUser_score() {
        return user_score;
    }

    public boolean isForum_is_official() {
        return forum_is_official;
    }

    public boolean isForum_is_up() {
        return forum_is_up;
    }

    public boolean isForum_replys_expanded() {
        return forum_replys_expanded;
    }

    public boolean isForum_status() {
        return forum_status;
    }

    public void setForum_addtime(int forum_addtime) {
        this.forum_addtime = forum_addtime;
    }

    public void setForum_avatar_id(int forum_avatar_id) {
        this.forum_avatar_id = forum_avatar_id;
    }

    public void setForum_content(String forum_content) {
        this.forum_content = forum_content;
    }

    public void setForum_display_level(int forum_display_level) {
        this.forum_display_level = forum_display_level;
    }

    public void setForum_display_name(String forum_display_name) {
        this.forum_display_name = forum_display_name;
    }

    public void setForum_id(long forum_id) {
        this.forum_id = forum_id;
    }

    public void setForum_is_official(boolean forum_is_official) {
        this.forum_is_official = forum_is_official;
    }

    public void setForum_is_up(boolean forum_is_up) {
        this.forum_is_up = forum_is_up;
    }

    public void setForum_pid(long forum_pid) {
        this.forum_pid = forum_pid;
    }

    public void setForum_reply(int forum_reply) {
        this.forum_reply = forum_reply;
    }

    public void setForum_reply_count(int forum_reply_count) {
        this.forum_reply_count = forum_reply_count;
    }

    public void setForum_reply_to_id(long forum_reply_to_id) {
        this.forum_reply_to_id = forum_reply_to_id;
    }

    public void setForum_reply_to_name(String forum_reply_to_name) {
        this.forum_reply_to_name = forum_reply_to_name;
    }

    /**
     * A second setter name for the same field as setForum_reply_to_name, so whichever runs last
     * wins.
     */
    public void setForum_reply_to_user_name(String forum_reply_to_user_name) {
        this.forum_reply_to_name = forum_reply_to_user_name;
    }

    public void setForum_replys(List<Forum> forum_replys) {
        this.forum_replys = forum_replys;
    }

    public void setForum_replys_expanded(boolean forum_replys_expanded) {
        this.forum_replys_expanded = forum_replys_expanded;
    }

    public void setForum_report(int forum_report) {
        this.forum_report = forum_report;
    }

    public void setForum_status(boolean forum_status) {
        this.forum_status = forum_status;
    }

    public void setForum_uid(long forum_uid) {
        this.forum_uid = forum_uid;
    }

    public void setForum_up(int forum_up) {
        this.forum_up = forum_up;
    }

    public void setForum_user_face(String forum_user_face) {
        this.forum_user_face = forum_user_face;
    }

    public void setForum_user_level(int forum_user_level) {
        this.forum_user_level = forum_user_level;
    }

    public void setForum_user_name(String forum_user_name) {
        this.forum_user_name = forum_user_name;
    }

    public void setForum_user_score(long forum_user_score) {
        this.forum_user_score = forum_user_score;
    }

    public void setReply_to_id(long reply_to_id) {
        this.reply_to_id = reply_to_id;
    }

    public void setReply_to_name(String reply_to_name) {
        this.reply_to_name = reply_to_name;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public void setUser_score(long user_score) {
        this.user_score = user_score;
    }
}
