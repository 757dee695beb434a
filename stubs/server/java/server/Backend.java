/*
 * The services of the backend stand-in (see ApiServer): each Api service of the app answered from
 * the catalogue in server/data.json, with filtering, paging, search, ranking, and comments,
 * upvotes, danmaku, feedback, profiles and logins kept in memory. Reply shapes follow the app's
 * beans (com.galveto.jian.base / bean).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Backend {
    /** An error reply: ret and msg. */
    public static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A login's user and the session cookie the server sets with it. */
    static final class Login {
        final JSONObject user;
        final String session;

        Login(JSONObject user, String session) {
            this.user = user;
            this.session = session;
        }
    }

    private final String base;
    private final JSONObject data;
    private final List<JSONObject> videos = new ArrayList<>();
    private final Map<Long, List<Long>> views = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final List<JSONObject> forums = new ArrayList<>();
    private final Map<Long, Set<Long>> ups = new HashMap<>();
    private final List<JSONObject> danmaku = new ArrayList<>();
    /** Feedback, error reports and danmaku reports, in arrival order. */
    public final List<JSONObject> reports = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** How many times each service has been called, as tests count requests. */
    public final Map<String, Integer> calls = new ConcurrentHashMap<>();

    Backend(String base) throws IOException {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("/server/data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base));
        }
        for (Object v : data.getJSONArray("videos")) {
            videos.add((JSONObject) v);
        }
    }

    /** The update the server offers (Jww.App.Update); tests raise its version. */
    public JSONObject updateInfo() {
        return data.getJSONObject("update");
    }

    /** Answers one service with its form fields p (all strings); session is the login cookie or null. */
    public synchronized Object call(String service, JSONObject p, String session) {
        JSONObject user = session == null ? null : sessions.get(session);
        calls.merge(service, 1, Integer::sum);
        switch (service) {
            case "Jww.App.Host": return hosts(p.getIntValue("versionCode"));
            case "Jww.App.Update": return update();
            case "Jww.App.NoticeList": return notices();
            case "Jww.App.Help": return data.get("help");
            case "Jww.App.ReportError": return report("error", p, user);
            case "Jww.Plugin.WebPlugin": return plugins();
            case "Jww.User.Login": return login(p);
            case "Jww.User.UpdateProfile": return updateProfile(need(user), p);
            case "Jww.Vod.HomeVideos": return home();
            case "Jww.Vod.VodType": return types(p.getIntValue("virtual_type"));
            case "Jww.Vod.Filters": return filters(p.getIntValue("type_id"));
            case "Jww.Vod.Videos": return sections("vod", "", page(filter(p), p));
            case "Jww.Vod.Rank": return sections("vod", "排行榜", sort(filter(p), p.getString("order")).stream().limit(perpage(p)).collect(Collectors.toList()));
            case "Jww.Vod.SearchAll": return searchAll(p);
            case "Jww.Vod.HotSearches": return hotSearches();
            case "Jww.Vod.SelectSearches": return keys(search(p.getString("search"), false).stream().map(v -> v.getString("vod_name")));
            case "Jww.Vod.RecordPosters": return recordPosters(p.getString("vodIds"));
            case "Jww.Vod.ShortVideos": return page(filter(p), p).stream().map(this::video).collect(Collectors.toList());
            case "Jww.Vod.Video": return detail(p.getLongValue("vodId"), true);
            case "Jww.Vod.PlayerSources": return detail(p.getLongValue("vodId"), false);
            case "Jww.Vod.PlayerItem":
            case "Jww.Vod.DownPlayer": return playerItems(p.getLongValue("vodId"), p.getString("player"));
            case "Jww.Forum.GetForums": return forums(p, user);
            case "Jww.Forum.GetCommentReplys": return replies(p.getLongValue("forumId"), user);
            case "Jww.Forum.AddForum": return addForum(need(user), p);
            case "Jww.Forum.DeleteForum": return deleteForum(need(user), p.getLongValue("forumId"));
            case "Jww.Forum.UpForum": return up(need(user), p.getLongValue("forumId"), true);
            case "Jww.Forum.CancelUpForum": return up(need(user), p.getLongValue("forumId"), false);
            case "Jww.Forum.AddLeaveComments": return report("feedback", p, user);
            case "Jww.Forum.ErrorVideo": return report("video_error", p, user);
            case "Jww.Danmaku.Config": return data.get("danmaku");
            case "Jww.Danmaku.List": return danmakuList(p);
            case "Jww.Danmaku.Send": return sendDanmaku(need(user), p);
            case "Jww.Danmaku.Report": return reportDanmaku(p, user);
            default: throw new Failure(404, "未知接口 " + service);
        }
    }

    // ---- app ----

    private List<JSONObject> hosts(int versionCode) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("hosts")) {
            JSONObject h = (JSONObject) ((JSONObject) o).clone();
            h.put("error", false);
            h.put("versionCode", versionCode);
            out.add(h);
        }
        return out;
    }

    JSONObject update() {
        JSONObject u = (JSONObject) data.getJSONObject("update").clone();
        u.put("update_url", base + "update/app.apk");
        try {
            u.put("update_apk_size", String.format(Locale.US, "%.1fKB", ApiServer.apk().length / 1024.0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return u;
    }

    private String notices() {
        JSONObject out = new JSONObject();
        out.put("list", data.getJSONArray("notices"));
        out.put("server_time", System.currentTimeMillis() / 1000);
        return out.toJSONString();
    }

    private JSONObject plugins() {
        JSONArray groups = (JSONArray) data.getJSONArray("plugins").clone();
        for (Object g : groups) {
            for (Object d : ((JSONObject) g).getJSONArray("data")) {
                ((JSONObject) d).put("host", base + "plugin/" + ((JSONObject) d).getIntValue("page") + ".html");
            }
        }
        JSONObject out = new JSONObject();
        out.put("version", "1");
        out.put("time", System.currentTimeMillis() / 1000);
        out.put("webPlugins", groups);
        return out;
    }

    private JSONObject report(String kind, JSONObject p, JSONObject user) {
        String content = p.getString(kind.equals("error") ? "error_message" : "content");
        if (kind.equals("feedback") && (content == null || content.trim().isEmpty())) {
            throw new Failure(400, "内容不能为空");
        }
        JSONObject r = new JSONObject(p);
        r.put("kind", kind);
        reports.add(r);
        JSONObject f = forum(ids.incrementAndGet(), 0, user, content);
        if (kind.equals("feedback")) {
            // a feedback post stays open (status false) and kept, out of every video's comments, for its answers
            f.put("forum_status", false);
            f.put("cid", -1L);
            forums.add(f);
        }
        return f;
    }

    /** An administrator's official answer to a stored post (a feedback post's reply in the message centre). */
    public synchronized void reply(long forumId, String content) {
        stored(forumId);
        JSONObject admin = new JSONObject();
        admin.put("user_display_name", "管理员");
        JSONObject f = forum(ids.incrementAndGet(), forumId, admin, content);
        f.put("forum_is_official", true);
        forums.add(f);
    }

    // ---- users ----

    private Login login(JSONObject p) {
        String name = p.getString("user_name");
        if (name == null || name.isEmpty()) {
            throw new Failure(400, "缺少用户名");
        }
        JSONObject user = users.get(name);
        if (user == null) {
            long id = users.size() + 1;
            user = new JSONObject();
            user.put("user_id", id);
            user.put("user_name", name);
            user.put("user_display_name", "用户" + id);
            user.put("user_avatar_id", (int) (id % 10));
            user.put("user_status", 1);
            user.put("user_vip", false);
            user.put("permanent_vip", "0");
            user.put("user_score", 0);
            user.put("pwd", p.getString("user_pwd"));
            users.put(name, user);
        } else if (!String.valueOf(user.get("pwd")).equals(p.getString("user_pwd"))) {
            throw new Failure(403, "密码错误");
        }
        user.put("user_app_uid", p.getString("user_app_uid"));
        user.put("user_app_arch", p.getString("user_app_arch"));
        user.put("user_logtime", System.currentTimeMillis() / 1000);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user);
        return new Login(publicUser(user), session);
    }

    private static JSONObject need(JSONObject user) {
        if (user == null) {
            throw new Failure(401, "请先登录");
        }
        return user;
    }

    private JSONObject updateProfile(JSONObject user, JSONObject p) {
        String name = p.getString("display_name") == null ? "" : p.getString("display_name").trim();
        if (name.isEmpty() || name.length() > 12) {
            throw new Failure(400, "昵称长度为1-12个字");
        }
        user.put("user_display_name", name);
        user.put("user_avatar_id", Math.max(0, p.getIntValue("avatar_id")));
        return publicUser(user);
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject out = (JSONObject) user.clone();
        out.remove("pwd");
        return out;
    }

    // ---- catalogue ----

    private JSONObject video(JSONObject v) {
        JSONObject out = new JSONObject();
        for (String k : new String[]{"vod_id", "type_id", "vod_name", "vod_class", "vod_area", "vod_year", "vod_state", "vod_actor",
                "vod_director", "vod_content", "vod_remarks", "vod_score", "vod_douban_score", "vod_hits", "vod_addtime"}) {
            out.put(k, v.get(k));
        }
        long id = v.getLongValue("vod_id");
        int episodes = v.getJSONArray("sources").stream().mapToInt(s -> ((JSONObject) s).getJSONArray("episodes").size()).max().orElse(0);
        out.put("vod_pic", base + "poster/" + id + ".png");
        out.put("vod_pic_slide", base + "poster/" + id + "-slide.png");
        out.put("vod_type", type(v.getIntValue("type_id")).getString("list_name"));
        out.put("vod_total", episodes);
        out.put("vod_episode_count", episodes);
        out.put("vod_serial", String.valueOf(episodes));
        out.put("vod_isend", "完结".equals(v.getString("vod_state")));
        out.put("vod_comment_count", forums.stream().filter(f -> f.getLongValue("cid") == id).count());
        out.put("vod_hits_day", hits(v, 1));
        out.put("vod_hits_week", hits(v, 7));
        out.put("vod_hits_month", hits(v, 30));
        return out;
    }

    /** Views of the last days in memory, plus the catalogue's count for the period (its hits spread over a month if none). */
    private long hits(JSONObject v, int days) {
        long since = System.currentTimeMillis() - days * 86_400_000L;
        long recent = views.getOrDefault(v.getLongValue("vod_id"), new ArrayList<>()).stream().filter(t -> t >= since).count();
        String period = days == 1 ? "vod_hits_day" : days == 7 ? "vod_hits_week" : "vod_hits_month";
        return recent + (v.containsKey(period) ? v.getLongValue(period) : v.getLongValue("vod_hits") * days / 30);
    }

    private JSONObject type(int id) {
        for (Object t : data.getJSONArray("types")) {
            if (((JSONObject) t).getIntValue("list_id") == id) {
                return (JSONObject) t;
            }
        }
        return new JSONObject();
    }

    private List<JSONObject> types(int virtualType) {
        return data.getJSONArray("types").stream().map(t -> (JSONObject) t)
                .filter(t -> virtualType == 1 || t.getIntValue("is_virtual") == 0).collect(Collectors.toList());
    }

    /** The videos a type (or virtual list) and the filter fields select; "" and 全部 select all. */
    private List<JSONObject> filter(JSONObject p) {
        JSONObject type = type(p.getIntValue("type_id"));
        String key = type.getIntValue("is_virtual") == 1 ? type.getString("list_virtual_key") : p.getString("virtual_key");
        Predicate<JSONObject> ok = v -> p.getIntValue("type_id") == 0 || type.getIntValue("is_virtual") == 1
                || v.getIntValue("type_id") == p.getIntValue("type_id");
        if (key != null && !key.isEmpty() && data.getJSONObject("virtual").containsKey(key)) {
            double min = data.getJSONObject("virtual").getJSONObject(key).getDoubleValue("min_score");
            ok = ok.and(v -> v.getDoubleValue("vod_score") >= min);
        }
        String[][] fields = {{"type", "vod_class"}, {"area", "vod_area"}, {"year", "vod_year"}, {"language", "vod_lang"},
                {"state", "vod_state"}, {"star", "vod_actor"}};
        for (String[] f : fields) {
            String want = p.getString(f[0]);
            if (want != null && !want.isEmpty() && !want.equals("全部")) {
                ok = ok.and(v -> String.valueOf(v.getString(f[1])).contains(want));
            }
        }
        return sort(videos.stream().filter(ok).collect(Collectors.toList()), p.getString("order"));
    }

    private List<JSONObject> sort(List<JSONObject> list, String order) {
        Comparator<JSONObject> by;
        switch (order == null ? "" : order) {
            case "time": by = Comparator.comparingLong(v -> v.getLongValue("vod_addtime")); break;
            case "score": by = Comparator.comparingDouble(v -> v.getDoubleValue("vod_score")); break;
            case "day": by = Comparator.comparingLong(v -> hits(v, 1)); break;
            case "week": by = Comparator.comparingLong(v -> hits(v, 7)); break;
            case "month": by = Comparator.comparingLong(v -> hits(v, 30)); break;
            default: by = Comparator.comparingLong(v -> v.getLongValue("vod_hits"));
        }
        List<JSONObject> out = new ArrayList<>(list);
        out.sort(by.reversed());
        return out;
    }

    private static int perpage(JSONObject p) {
        return p.getIntValue("perpage") > 0 ? p.getIntValue("perpage") : 18;
    }

    private static List<JSONObject> page(List<JSONObject> list, JSONObject p) {
        int from = (Math.max(1, p.getIntValue("page")) - 1) * perpage(p);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + perpage(p)));
    }

    /** One list section (Videos) of the given type; no section for an empty list. */
    private List<JSONObject> sections(String kind, String title, List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        if (!list.isEmpty()) {
            JSONObject s = section(kind, title);
            s.put("arrangementSize", 3);
            s.put("videos", list.stream().map(this::video).collect(Collectors.toList()));
            s.put("videos_size", list.size());
            out.add(s);
        }
        return out;
    }

    private static JSONObject section(String kind, String title) {
        JSONObject s = new JSONObject();
        s.put("type", kind);
        s.put("type_title", title);
        return s;
    }

    private List<JSONObject> home() {
        List<JSONObject> out = new ArrayList<>();
        JSONObject slide = section("slide", "");
        List<JSONObject> slides = new ArrayList<>();
        List<JSONObject> slideVideos = new ArrayList<>();
        for (Object o : data.getJSONArray("slides")) {
            JSONObject s = (JSONObject) ((JSONObject) o).clone();
            long id = s.getLongValue("vod_id");
            s.put("slide_pic", base + "poster/" + id + "-slide.png");
            s.put("slide_url", "app://com.galveto.jian/player/video?video_id=" + id);
            slides.add(s);
            videos.stream().filter(v -> v.getLongValue("vod_id") == id).forEach(v -> slideVideos.add(video(v)));
        }
        slide.put("slides", slides);
        slide.put("videos", slideVideos);
        out.add(slide);
        for (JSONObject t : types(0)) {
            JSONObject q = new JSONObject();
            q.put("type_id", t.getIntValue("list_id"));
            List<JSONObject> list = filter(q);
            if (!list.isEmpty()) {
                JSONObject title = section("type_title", t.getString("list_name"));
                title.put("type_subtitle_title", "共" + list.size() + "部");
                title.put("type_url", "app://com.galveto.jian/all/videos?type_id=" + t.getIntValue("list_id"));
                out.add(title);
                out.addAll(sections("vod", "", list.subList(0, Math.min(6, list.size()))));
            }
        }
        return out;
    }

    private List<JSONObject> filters(int typeId) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> typeRow = new ArrayList<>();
        for (JSONObject t : types(0)) {
            typeRow.add(filterItem(t.getString("list_name"), "type_id", t.getIntValue("list_id"), t.getString("list_name"),
                    t.getIntValue("list_id") == typeId));
        }
        rows.add(filterRow(typeRow));
        JSONObject q = new JSONObject();
        q.put("type_id", typeId);
        List<JSONObject> list = filter(q);
        String[][] dims = {{"type", "vod_class"}, {"area", "vod_area"}, {"year", "vod_year"}, {"language", "vod_lang"}, {"state", "vod_state"}};
        for (String[] d : dims) {
            List<JSONObject> row = new ArrayList<>();
            row.add(filterItem("全部", d[0], typeId, "全部", true));
            for (String value : list.stream().map(v -> v.getString(d[1])).collect(Collectors.toCollection(TreeSet::new))) {
                row.add(filterItem(value, d[0], typeId, value, false));
            }
            rows.add(filterRow(row));
        }
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : data.getJSONArray("orders")) {
            orders.add(filterItem(((JSONObject) o).getString("title"), "order", typeId, ((JSONObject) o).getString("value"), orders.isEmpty()));
        }
        rows.add(filterRow(orders));
        return rows;
    }

    private static JSONObject filterItem(String title, String type, int typeId, String value, boolean highlight) {
        JSONObject f = new JSONObject();
        f.put("title", title);
        f.put("type", type);
        f.put("type_id", typeId);
        f.put("value", value);
        f.put("highlight", highlight);
        return f;
    }

    private static JSONObject filterRow(List<JSONObject> items) {
        JSONObject s = section("filter", "");
        s.put("filters", items);
        return s;
    }

    /** Videos whose name, actors, director or class hold the keyword; counted for hot searches. */
    private List<JSONObject> search(String keyword, boolean count) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return new ArrayList<>();
        }
        if (count) {
            searches.merge(keyword.trim(), 1, Integer::sum);
        }
        return videos.stream().filter(v -> (v.getString("vod_name") + " " + v.getString("vod_actor") + " " + v.getString("vod_director")
                + " " + v.getString("vod_class")).toLowerCase(Locale.ROOT).contains(k)).collect(Collectors.toList());
    }

    /** A page of matches in the order asked for; the first page opens with the title row that holds the sort control. */
    private List<JSONObject> searchAll(JSONObject p) {
        boolean first = p.getIntValue("page") <= 1;
        List<JSONObject> out = sections("vod", "搜索结果", page(sort(search(p.getString("search"), first), p.getString("order")), p));
        if (first && !out.isEmpty()) {
            out.add(0, section("type_title", "影片"));
        }
        return out;
    }

    private List<JSONObject> hotSearches() {
        List<String> words = searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.toCollection(ArrayList::new));
        sort(videos, "hot").forEach(v -> words.add(v.getString("vod_name")));
        return keys(words.stream().distinct());
    }

    private static List<JSONObject> keys(java.util.stream.Stream<String> words) {
        return words.limit(10).map(w -> {
            JSONObject s = section("search_key", "");
            s.put("search_key", w);
            return s;
        }).collect(Collectors.toList());
    }

    private List<JSONObject> recordPosters(String ids) {
        Set<String> wanted = new HashSet<>(List.of((ids == null ? "" : ids).split(",")));
        return videos.stream().filter(v -> wanted.contains(v.getString("vod_id"))).map(this::video).collect(Collectors.toList());
    }

    private JSONObject find(long vodId) {
        return videos.stream().filter(v -> v.getLongValue("vod_id") == vodId).findFirst()
                .orElseThrow(() -> new Failure(404, "视频不存在"));
    }

    /** The detail page (info, sources with episodes, related videos), or the sources alone. */
    private List<JSONObject> detail(long vodId, boolean full) {
        JSONObject v = find(vodId);
        List<JSONObject> out = new ArrayList<>();
        if (full) {
            views.computeIfAbsent(vodId, k -> new ArrayList<>()).add(System.currentTimeMillis());
            v.put("vod_hits", v.getLongValue("vod_hits") + 1);
            JSONObject info = section("vod_info", "");
            info.put("video", video(v));
            out.add(info);
        }
        JSONArray sources = v.getJSONArray("sources");
        for (int s = 0; s < sources.size(); s++) {
            JSONObject src = sources.getJSONObject(s);
            JSONObject players = section("players", src.getString("name_zh"));
            players.put("player_name_en", src.getString("name_en"));
            players.put("player_name_zh", src.getString("name_zh"));
            players.put("player_info", src.getString("info"));
            List<JSONObject> eps = new ArrayList<>();
            JSONArray names = src.getJSONArray("episodes");
            for (int e = 0; e < names.size(); e++) {
                JSONObject player = new JSONObject();
                player.put("vod_id", vodId);
                player.put("title", names.getString(e));
                player.put("url", src.getString("name_en") + ":" + e);
                eps.add(player);
            }
            players.put("players", eps);
            players.put("players_size", eps.size());
            out.add(players);
        }
        if (full) {
            List<JSONObject> related = videos.stream().filter(o -> o != v && o.getIntValue("type_id") == v.getIntValue("type_id")).collect(Collectors.toList());
            if (!related.isEmpty()) {
                out.add(section("type_title", "猜你喜欢"));
                out.addAll(sections("vod", "", related));
            }
        }
        return out;
    }

    /** The playable items of "source:episode", of a whole source, or of the first source (an error when none). */
    private List<JSONObject> playerItems(long vodId, String player) {
        JSONObject v = find(vodId);
        String[] sel = (player == null ? "" : player).split(":", 2);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : v.getJSONArray("sources")) {
            JSONObject src = (JSONObject) o;
            // a source without media lists its episodes but has no playable item
            if ((!sel[0].isEmpty() ? !sel[0].equals(src.getString("name_en")) : !out.isEmpty()) || !src.containsKey("media")) {
                continue;
            }
            JSONArray names = src.getJSONArray("episodes");
            for (int e = 0; e < names.size(); e++) {
                if (sel.length > 1 && !sel[1].equals(String.valueOf(e))) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("url", "hls".equals(src.getString("media")) ? base + "hls/" + vodId + "-" + e + ".m3u8" : base + "media/" + vodId + "-" + e + ".mp4");
                item.put("title", names.getString(e));
                item.put("headers", Map.of("Referer", base));
                item.put("player_type", 0);
                item.put("match", src.getString("name_en"));
                item.put("player_name_en", src.getString("name_en"));
                item.put("player_name_zh", src.getString("name_zh"));
                item.put("player_info", src.getString("info"));
                out.add(item);
            }
        }
        if (out.isEmpty()) {
            throw new Failure(404, "没有可播放的地址");
        }
        return out;
    }

    // ---- comments ----

    private JSONObject forum(long id, long pid, JSONObject user, String content) {
        JSONObject f = new JSONObject();
        long now = System.currentTimeMillis();
        f.put("forum_id", id);
        f.put("forum_pid", pid);
        f.put("forum_uid", user == null ? 0 : user.getLongValue("user_id"));
        f.put("forum_content", content);
        f.put("forum_addtime", (int) (now / 1000));
        f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now)));
        f.put("forum_user_name", user == null ? "游客" : user.getString("user_display_name"));
        f.put("forum_display_name", f.getString("forum_user_name"));
        f.put("forum_avatar_id", user == null ? 0 : user.getIntValue("user_avatar_id"));
        f.put("forum_status", true);
        return f;
    }

    /** A stored comment as the viewer sees it: up count, own upvote, reply count and first replies. */
    private JSONObject view(JSONObject f, JSONObject viewer, int replies) {
        JSONObject out = (JSONObject) f.clone();
        Set<Long> by = ups.getOrDefault(f.getLongValue("forum_id"), new HashSet<>());
        out.put("forum_up", by.size());
        out.put("forum_is_up", viewer != null && by.contains(viewer.getLongValue("user_id")));
        List<JSONObject> rs = forums.stream().filter(r -> r.getLongValue("forum_pid") == f.getLongValue("forum_id")).collect(Collectors.toList());
        out.put("forum_reply", rs.size());
        out.put("forum_reply_count", rs.size());
        out.put("forum_replys", rs.stream().limit(replies).map(r -> view(r, viewer, 0)).collect(Collectors.toList()));
        return out;
    }

    private List<JSONObject> forums(JSONObject p, JSONObject viewer) {
        List<JSONObject> top = forums.stream().filter(f -> f.getLongValue("forum_pid") == 0 && f.getLongValue("cid") == p.getLongValue("forumCid")
                && f.getIntValue("sid") == p.getIntValue("forumSid")).collect(Collectors.toList());
        java.util.Collections.reverse(top);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : page(top, p)) {
            JSONObject s = section("forum", "");
            s.put("forum", view(f, viewer, 3));
            s.put("forum_total_count", top.size());
            out.add(s);
        }
        return out;
    }

    private JSONObject stored(long forumId) {
        return forums.stream().filter(f -> f.getLongValue("forum_id") == forumId).findFirst()
                .orElseThrow(() -> new Failure(404, "评论不存在"));
    }

    private List<JSONObject> replies(long forumId, JSONObject viewer) {
        stored(forumId);
        return forums.stream().filter(f -> f.getLongValue("forum_pid") == forumId).map(f -> view(f, viewer, 0)).collect(Collectors.toList());
    }

    private JSONObject addForum(JSONObject user, JSONObject p) {
        String content = p.getString("content") == null ? "" : p.getString("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw new Failure(400, "评论内容为1-500个字");
        }
        long pid = p.getLongValue("forumPid");
        if (pid > 0) {
            stored(pid);
        }
        JSONObject f = forum(ids.incrementAndGet(), pid, user, content);
        f.put("cid", p.getLongValue("forumCid"));
        f.put("sid", p.getIntValue("forumSid"));
        f.put("ep", p.getIntValue("forumCidEp"));
        f.put("forum_reply_to_id", p.getLongValue("forumReplyToId"));
        f.put("forum_reply_to_name", p.getString("forumReplyToName"));
        forums.add(f);
        return view(f, user, 0);
    }

    private boolean deleteForum(JSONObject user, long forumId) {
        JSONObject f = stored(forumId);
        if (f.getLongValue("forum_uid") != user.getLongValue("user_id")) {
            throw new Failure(403, "只能删除自己的评论");
        }
        forums.removeIf(o -> o == f || o.getLongValue("forum_pid") == forumId);
        return true;
    }

    private boolean up(JSONObject user, long forumId, boolean on) {
        stored(forumId);
        Set<Long> by = ups.computeIfAbsent(forumId, k -> new HashSet<>());
        if (on) {
            by.add(user.getLongValue("user_id"));
        } else {
            by.remove(user.getLongValue("user_id"));
        }
        return true;
    }

    // ---- danmaku ----

    private JSONObject danmakuList(JSONObject p) {
        long from = p.getLongValue("startMs"), to = p.getLongValue("endMs");
        JSONObject config = data.getJSONObject("danmaku");
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("list", danmaku.stream().filter(d -> d.getLongValue("vod_id") == p.getLongValue("vodId") && d.getIntValue("play_nid") == p.getIntValue("playNid")
                        && d.getLongValue("position_ms") >= from && d.getLongValue("position_ms") < to)
                .sorted(Comparator.comparingLong(d -> d.getLongValue("position_ms"))).limit(config.getIntValue("fetch_limit")).collect(Collectors.toList()));
        out.put("config", config);
        JSONObject range = new JSONObject();
        range.put("start_ms", from);
        range.put("end_ms", to);
        out.put("range", range);
        out.put("server_time", System.currentTimeMillis());
        return out;
    }

    private JSONObject sendDanmaku(JSONObject user, JSONObject p) {
        JSONObject config = data.getJSONObject("danmaku");
        String content = p.getString("content") == null ? "" : p.getString("content").trim();
        if (content.isEmpty() || content.length() > config.getIntValue("max_length")) {
            throw new Failure(400, "弹幕为1-" + config.getIntValue("max_length") + "个字");
        }
        find(p.getLongValue("vodId"));
        JSONObject d = new JSONObject();
        d.put("danmaku_id", ids.incrementAndGet());
        d.put("vod_id", p.getLongValue("vodId"));
        d.put("play_nid", p.getIntValue("playNid"));
        d.put("play_title", p.getString("playTitle"));
        d.put("position_ms", p.getLongValue("positionMs"));
        d.put("content", content);
        d.put("mode", p.getIntValue("mode"));
        d.put("color", p.getString("color") == null || p.getString("color").isEmpty() ? config.getJSONArray("colors").getString(0) : p.getString("color"));
        d.put("type", "user");
        d.put("user_id", user.getLongValue("user_id"));
        d.put("user_name", user.getString("user_display_name"));
        d.put("create_time", System.currentTimeMillis() / 1000);
        danmaku.add(d);
        JSONObject out = new JSONObject();
        out.put("danmaku", d);
        out.put("need_review", false);
        return out;
    }

    private boolean reportDanmaku(JSONObject p, JSONObject user) {
        if (danmaku.stream().noneMatch(d -> d.getLongValue("danmaku_id") == p.getLongValue("danmakuId"))) {
            throw new Failure(404, "弹幕不存在");
        }
        report("danmaku", p, user);
        return true;
    }
}
