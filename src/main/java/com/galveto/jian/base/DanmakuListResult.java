/*
 * Bundles a list of danmaku items with the settings, the time range covered and a server time.
 */
package com.galveto.jian.base;

import java.util.ArrayList;
import java.util.List;

public class DanmakuListResult {
    private List<DanmakuItem> list;
    private DanmakuConfig config;
    private Range range;
    private long server_time;

    public List<DanmakuItem> getList() {
        // A null list yields a new empty list on each call, so adding to it does not change this
        // result.
        return list == null ? new ArrayList<>() : list;
    }

    public DanmakuConfig getConfig() {
        // Returned as stored and may be null; DanmakuConfig.fallback supplies a full set of
        // values.
        return config;
    }

    public Range getRange() {
        return range;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setList(List<DanmakuItem> list) {
        this.list = list;
    }

    public void setConfig(DanmakuConfig config) {
        this.config = config;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    /**
     * Start and end are in milliseconds and stored as given, with no check that start comes before
     * end.
     */
    public static class Range {
        private long start_ms;
        private long end_ms;

        public long getStart_ms() {
            return start_ms;
        }

        public long getEnd_ms() {
            return end_ms;
        }

        public void setStart_ms(long start_ms) {
            this.start_ms = start_ms;
        }

        public void setEnd_ms(long end_ms) {
            this.end_ms = end_ms;
        }
    }
}
