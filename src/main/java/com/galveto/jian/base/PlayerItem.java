package com.galveto.jian.base;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One playable item (episode or quality) of a source, as Jww.Vod.PlayerItem answers it.
 * player_type says how url is played: 0 direct, 1 web parse, 2 webview, 3 sniffer, 4 xigua,
 * 5 xunlei. click is 2 for the selected row, 1 for the others.
 */
public class PlayerItem implements Serializable {
    public String url;
    public String title;
    public Map<String, String> headers;
    public int player_type;
    public List<String> jiexiUrls;
    public String match;
    public String player_name_en;
    public String player_name_zh;
    public String player_info;
    public String player_user_agent;
    public int click;
    public boolean isCookieEnabled;
}
