/*
 * Holds a list of AppNotice entries and a server time, reached through plain getters and setters.
 */
package com.galveto.jian.base;

import java.util.List;

public class AppNoticeResponse {
    private List<AppNotice> list;
    /**
     * A long that reads 0 until it is set.
     */
    private long server_time;

    public List<AppNotice> getList() {
        return list;
    }

    public void setList(List<AppNotice> list) {
        this.list = list;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}
