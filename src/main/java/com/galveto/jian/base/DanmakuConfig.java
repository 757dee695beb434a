/*
 * Holds danmaku settings and applies defaults and bounds when they are read. Setters store any
 * value. The getters clamp numbers into fixed ranges and substitute defaults for a blank color or
 * an empty color list, so the clamped getters never return out-of-range values. fallback builds a
 * complete enabled configuration.
 */
package com.galveto.jian.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DanmakuConfig {
    private boolean enabled;
    private boolean notice_enabled;
    private String notice_text;
    private long notice_time_ms;
    /**
     * A plain constructor leaves enabled false, notice text null and colors null; only fallback
     * turns them on and fills them.
     */
    private String notice_color = "#7DD3FC";
    private int max_length = 16;
    private int segment_seconds = 300;
    private int fetch_limit = 500;
    private int default_opacity = 85;
    private List<String> colors;

    /**
     * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before being handed
     * out.
     */
    private static final List<String> DEFAULT_COLORS = Arrays.asList(
            "#FFFFFF",
            "#FACC15",
            "#F97316",
            "#EF4444",
            "#FB7185",
            "#DB2777",
            "#8B5CF6",
            "#3B82F6",
            "#38BDF8",
            "#14B8A6",
            "#22C55E",
            "#CBD5E1"
    );

    public static DanmakuConfig fallback() {
        DanmakuConfig config = new DanmakuConfig();
        config.enabled = true;
        config.notice_enabled = true;
        config.notice_text = "文明发弹幕，友好交流";
        config.notice_time_ms = 5000;
        config.notice_color = "#7DD3FC";
        config.max_length = 16;
        config.segment_seconds = 300;
        config.fetch_limit = 500;
        config.default_opacity = 85;
        config.colors = new ArrayList<>(DEFAULT_COLORS);
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotice_enabled() {
        return notice_enabled;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public long getNotice_time_ms() {
        return notice_time_ms;
    }

    public String getNotice_color() {
        // Null or blank text falls back to the default; any other value is returned as stored, not
        // trimmed.
        return notice_color == null || notice_color.trim().isEmpty() ? "#7DD3FC" : notice_color;
    }

    public int getMax_length() {
        // Clamped to 10..20: 30 reads as 20, and 5 reads as 10.
        return Math.max(10, Math.min(20, max_length));
    }

    public int getSegment_seconds() {
        // Only a lower bound applies: 30 reads as 60, and 900 stays 900.
        return Math.max(60, segment_seconds);
    }

    public int getFetch_limit() {
        return Math.max(50, fetch_limit);
    }

    public int getDefault_opacity() {
        // Clamped to 25..100, so 0 reads as 25.
        return Math.max(25, Math.min(100, default_opacity));
    }

    public List<String> getColors() {
        // A stored non-empty list is returned itself, so edits to it stay in the config; a null or
        // empty one yields a fresh default copy on each call.
        return colors == null || colors.isEmpty() ? new ArrayList<>(DEFAULT_COLORS) : colors;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNotice_enabled(boolean notice_enabled) {
        this.notice_enabled = notice_enabled;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public void setNotice_time_ms(long notice_time_ms) {
        this.notice_time_ms = notice_time_ms;
    }

    public void setNotice_color(String notice_color) {
        this.notice_color = notice_color;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }

    public void setSegment_seconds(int segment_seconds) {
        this.segment_seconds = segment_seconds;
    }

    public void setFetch_limit(int fetch_limit) {
        this.fetch_limit = fetch_limit;
    }

    public void setDefault_opacity(int default_opacity) {
        this.default_opacity = default_opacity;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }
}
