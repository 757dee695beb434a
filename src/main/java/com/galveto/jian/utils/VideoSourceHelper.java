/*
 * Prepares playback for items that match the site checks in isAgeSite and isAgeDomain. It merges
 * request headers, decides whether an item can be preloaded, and resolves play pages into stream
 * URLs. preloadSource and preloadPlayPage test eligibility, rewrite play URLs onto one fixed host,
 * merge headers on the calling thread and queue the work on one shared executor; an ineligible
 * item gets callback.onStart() at once instead. resolvePlayUrl turns a
 * /play/<vid>/<source>/<episode> path into a detail-API request and passes the JSON to parseJxUrl,
 * which joins a parser prefix to the episode's raw address. The collect and extract methods add up
 * to 10 candidate URLs found in page text to a caller's ordered set.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.view.activity.PlayerActivity;

import api.NetworkManager;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class VideoSourceHelper {

    /**
     * With a single worker thread, queued tasks run one at a time in submission order, so a slow
     * request delays every later one.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 构建 HTTP 请求头
    @NonNull
    public static HashMap<String, String> buildHeaders(PlayerItem item, Map<String, String> headers) {
        // Precedence, lowest to highest: the caller's headers, then item.headers, then
        // item.player_user_agent for User-Agent. The four defaults below are added only when no
        // key matching in any case exists, so a caller's "user-agent" suppresses the default
        // User-Agent.
        HashMap<String, String> requestHeaders = new HashMap<>();

        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        if (item != null && item.headers != null) {
            requestHeaders.putAll(item.headers);
        }
        if (item != null && !TextUtils.isEmpty(item.player_user_agent)) {
            requestHeaders.put("User-Agent", item.player_user_agent);
        }
        if (TextUtils.isEmpty(getHeaderIgnoreCase("User-Agent", requestHeaders))) {
            requestHeaders.put("User-Agent", "Mozilla/5.0 (Linux; Android 12; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/125.0.0.0 Mobile Safari/537.36");
        }
        if (TextUtils.isEmpty(getHeaderIgnoreCase("Accept", requestHeaders))) {
            requestHeaders.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        }
        if (TextUtils.isEmpty(getHeaderIgnoreCase("Accept-Language", requestHeaders))) {
            requestHeaders.put("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.7");
        }
        if (TextUtils.isEmpty(getHeaderIgnoreCase("Upgrade-Insecure-Requests", requestHeaders))) {
            requestHeaders.put("Upgrade-Insecure-Requests", "1");
        }

        return requestHeaders;
    }

    /**
     * Linear, case-insensitive scan that returns the first matching value in HashMap iteration
     * order, or "" for an empty name or no match; headers must not be null.
     */
    public static String getHeaderIgnoreCase(String name, HashMap<String, String> headers) {
        if (TextUtils.isEmpty(name)) return "";
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return "";
    }

    public static HashMap<String, String> buildRefererHeaders(String referer, HashMap<String, String> headers) {
        // Keeps only User-Agent and Referer; every other input header is dropped, and each of the
        // two is left out when empty.
        HashMap<String, String> refererHeaders = new HashMap<>();
        String userAgent = getHeaderIgnoreCase("User-Agent", headers);
        if (!TextUtils.isEmpty(userAgent)) {
            refererHeaders.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(referer)) {
            refererHeaders.put("Referer", referer);
        }
        return refererHeaders;
    }

    // 判断是否可以预加载
    public static boolean isPreloadable(PlayerItem item) {
        if (item == null) return false;

        // For a non-null item the result equals isHttpUrl(item.url), because the site-name branch
        // below returns that same test.
        if (isHttpUrl(item.url)) {
            return true;
        }

        if (hasAgeName(item)) {
            return isHttpUrl(item.url);
        }

        return false;
    }

    // 判断是否 http(s) 地址
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lowerUrl = url.toLowerCase(Locale.US);
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    // 检查站点名称
    public static boolean hasAgeName(PlayerItem item) {
        if (item == null) return false;
        // A site marker in any one of these four fields is enough.
        return isAgeSite(item.player_name_en) || isAgeSite(item.player_name_zh)
                || isAgeSite(item.player_info) || isAgeSite(item.match);
    }

    // 判断是否是 agefans/agedm 站点
    public static boolean isAgeSite(String value) {
        if (TextUtils.isEmpty(value)) return false;
        String lowerValue = value.toLowerCase(Locale.US);
        return lowerValue.contains("agefans")
                || lowerValue.contains("agedm")
                || lowerValue.contains("agemys")
                || lowerValue.contains("iagefans")
                || lowerValue.contains("age动漫")
                || lowerValue.contains("age番");
    }

    public static boolean isAgeDomain(String url) {
        if (!isHttpUrl(url)) return false;
        String lowerUrl = url.toLowerCase(Locale.US);
        // The substrings are searched across the whole URL, query included, so a marker inside a
        // query parameter also counts.
        return lowerUrl.contains("agedm.")
                || lowerUrl.contains("agemys.")
                || lowerUrl.contains("iagefans.")
                || lowerUrl.contains("agedm.io")
                || lowerUrl.contains("agemys.com");
    }

    // 判断是否是 play 页面
    public static boolean isPlayPage(PlayerItem item) {
        if (item == null) return false;
        if (!isAgeDomain(item.url) && !hasAgeName(item)) return false;
        HttpUrl parsed = HttpUrl.parse(item.url);
        // Needs a matching URL or matching names, plus a parseable URL whose path begins with
        // "/play/"; e.g. ".../play/123/1/2" qualifies, but ".../detail/123" does not.
        return parsed != null && parsed.encodedPath().startsWith("/play/");
    }

    public static String rewriteToAgedmHost(String value) {
        if (TextUtils.isEmpty(value) || !isAgeDomain(value)) return value;
        HttpUrl parsed = HttpUrl.parse(value);
        if (parsed == null) return value;
        String path = parsed.encodedPath();
        if (TextUtils.isEmpty(path) || !path.startsWith("/play/")) return value;
        // Only the scheme and host change; path, query and fragment carry over unchanged to https
        // on the fixed host.
        return parsed.newBuilder()
                .scheme("https")
                .host("www.agedm.io")
                .build()
                .toString();
    }

    // 在后台线程处理视频源
    public static void preloadSource(@NonNull PlayerActivity activity, PlayerItem item, Map<String, String> headers, @NonNull ResultCallback callback) {
        // An ineligible item gets onStart synchronously on the caller's thread, and nothing is
        // queued.
        if (!isPreloadable(item)) {
            callback.onStart();
            return;
        }
        // Headers are merged and the URL rewritten before queueing, and the task is handed the
        // application context, not the activity.
        executor.execute(new androidx.media3.exoplayer.source.preload.b(activity.getApplicationContext(), rewriteToAgedmHost(item.url), buildHeaders(item, headers), callback, 4));
    }

    // 在后台线程处理播放页
    public static void preloadPlayPage(@NonNull PlayerActivity activity, PlayerItem item, Map<String, String> headers, @NonNull TextCallback callback) {
        // Eligibility here is isPlayPage, which also requires a site match and a /play/ path.
        if (!isPlayPage(item)) {
            callback.onStart();
            return;
        }
        executor.execute(new androidx.media3.exoplayer.source.preload.b(activity.getApplicationContext(), rewriteToAgedmHost(item.url), buildHeaders(item, headers), callback, 3));
    }

    public static void collectPlayUrls(LinkedHashSet<String> urls, String content) {
        for (String url : UrlExtractor.extractUrls(content)) {
            // The 10-URL limit is checked before each add and counts entries already in the set,
            // so a set that arrives full gains nothing.
            if (urls.size() >= 10) break;
            if (isCandidateUrl(url)) {
                urls.add(url);
            }
        }
    }

    public static void extractUrlsByPattern(LinkedHashSet<String> urls, String baseUrl, String content, Pattern pattern) {
        if (TextUtils.isEmpty(content) || urls.size() >= 10) return;
        Matcher matcher = pattern.matcher(content);
        while (matcher.find() && urls.size() < 10) {
            // The pattern must capture the URL in group 1, as attrUrlPattern and jsUrlPattern
            // below both do.
            String raw = matcher.group(1);
            if (!TextUtils.isEmpty(raw)) {
                try {
                    // If decoding fails, for example on a stray '%', the raw text is kept.
                    raw = URLDecoder.decode(raw, StandardCharsets.UTF_8.name());
                } catch (Exception ignored) {}
            }
            raw = UrlExtractor.cleanUrl(raw);
            if (TextUtils.isEmpty(raw) || raw.startsWith("javascript:") || raw.startsWith("#")) continue;
            String resolved = raw.startsWith("//") ? "https:" + raw : (raw.startsWith("http://") || raw.startsWith("https://")) ? raw : resolveUrl(baseUrl, raw);
            if (isCandidateUrl(resolved)) {
                urls.add(resolved);
            }
        }
    }

    /**
     * Returns "" when the base cannot be parsed or the target cannot be resolved, and
     * isCandidateUrl then rejects that value.
     */
    private static String resolveUrl(String baseUrl, String target) {
        try {
            HttpUrl base = HttpUrl.parse(baseUrl);
            HttpUrl resolved = base == null ? null : base.resolve(target);
            return resolved == null ? "" : resolved.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isCandidateUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String value = url.toLowerCase(Locale.US);
        if (!value.startsWith("http://") && !value.startsWith("https://")) return false;
        // Broader than isVideoUrl: video URLs, API-like URLs and URLs containing the listed site
        // or host markers all pass.
        return UrlExtractor.isVideoUrl(value)
                || UrlExtractor.isApiLikeUrl(value)
                || value.contains("agedm")
                || value.contains("agemys")
                || value.contains("iagefans")
                || value.contains("xcdn.")
                || value.contains("aiqingyu")
                || value.contains("jx");
    }

    public static String parseJxUrl(int sourceIndex, int episodeIndex, String body) throws org.json.JSONException {
        // Throws JSONException when body is not a JSON object. Every later lookup uses an opt*
        // accessor, so a missing or mistyped field yields "" instead of an error.
        org.json.JSONObject response = new org.json.JSONObject(body);
        org.json.JSONObject video = response.optJSONObject("video");
        org.json.JSONObject playlists = video == null ? null : video.optJSONObject("playlists");
        org.json.JSONObject jxMap = response.optJSONObject("player_jx");
        String vipNames = response.optString("player_vip", "");
        if (playlists == null || jxMap == null) return "";

        String playlistName = "";
        org.json.JSONArray playlist = null;
        // The outer loop body runs at most once and exists only to give break a label. sourceIndex
        // counts only non-empty playlists, in the order names() returns them; e.g. with {a:[],
        // b:[..], c:[..]}, index 1 selects c.
        keys:
        for (org.json.JSONArray keys = playlists.names(); keys != null; ) {
            int visibleIndex = 0;
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                org.json.JSONArray item = playlists.optJSONArray(key);
                if (item == null || item.length() <= 0) continue;
                if (visibleIndex == sourceIndex) {
                    playlistName = key;
                    playlist = item;
                    break keys;
                }
                visibleIndex++;
            }
            break;
        }

        // Each episode is an array whose second element is the raw address; a shorter entry or an
        // out-of-range episodeIndex yields "".
        if (playlist == null || episodeIndex >= playlist.length()) return "";
        org.json.JSONArray episode = playlist.optJSONArray(episodeIndex);
        if (episode == null || episode.length() < 2) return "";
        String rawUrl = episode.optString(1);
        if (TextUtils.isEmpty(rawUrl)) return "";

        boolean vip = false;
        if (!TextUtils.isEmpty(playlistName) && !TextUtils.isEmpty(vipNames)) {
            // player_vip is a comma-separated list of playlist names, compared exactly after
            // trimming; a match selects the "vip" prefix, otherwise "zj" is used.
            for (String name : vipNames.split(",")) {
                if (playlistName.equals(name.trim())) {
                    vip = true;
                    break;
                }
            }
        }
        String prefix = jxMap.optString(vip ? "vip" : "zj");
        // The prefix is joined directly; e.g. prefix "P?url=" and raw "R" give "P?url=R", and a
        // missing prefix gives "".
        return TextUtils.isEmpty(prefix) ? "" : prefix + rawUrl;
    }

    /**
     * Makes a blocking HTTP call, so it must not run on the main thread; every failure, including
     * timeouts and bad JSON, returns "" instead of throwing.
     */
    @NonNull
    public static String resolvePlayUrl(Context appContext, String playPageUrl, HashMap<String, String> headers) {
        HttpUrl parsed = HttpUrl.parse(playPageUrl);
        if (parsed == null) return "";

        // E.g. "/play/123/2/5" splits into ["", "play", "123", "2", "5"]: vid "123", and the
        // one-based source 2 and episode 5 become indexes 1 and 4. Fewer segments, or a
        // non-numeric index, give "".
        String[] parts = parsed.encodedPath().split("/");
        if (parts.length < 5) return "";

        String vid = parts[2];
        int sourceIndex = -1;
        try { sourceIndex = Integer.parseInt(parts[3]) - 1; } catch (Exception ignored) {}
        int episodeIndex = -1;
        try { episodeIndex = Integer.parseInt(parts[4]) - 1; } catch (Exception ignored) {}
        if (TextUtils.isEmpty(vid) || sourceIndex < 0 || episodeIndex < 0) return "";

        String detailUrl = "https://api.agedm.io/v2/detail/" + vid;
        // The shared client is rebuilt with short timeouts, so the whole call, redirects included,
        // is capped at 3 seconds.
        OkHttpClient client = NetworkManager.buildClient(appContext, NetworkManager.hostCookieJar, null, true, true)
                .newBuilder()
                .connectTimeout(1500, TimeUnit.MILLISECONDS)
                .readTimeout(2500, TimeUnit.MILLISECONDS)
                .writeTimeout(1500, TimeUnit.MILLISECONDS)
                .callTimeout(3000, TimeUnit.MILLISECONDS)
                .build();

        // try-with-resources closes the response; a non-2xx status or a missing body returns ""
        // before any parsing.
        try (Response response = client.newCall(buildRequest(detailUrl, "https://m.agedm.io/", headers)).execute()) {
            okhttp3.ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "";
            }
            String responseBody = body.string();
            String rawUrl = parseJxUrl(sourceIndex, episodeIndex, responseBody);
            return rawUrl;
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    // 构建 HTTP 请求
    @NonNull
    public static Request buildRequest(String requestUrl, String referer, HashMap<String, String> headers) {
        // noCache makes OkHttp revalidate with the server rather than serve an unvalidated stored
        // response.
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl).cacheControl(new okhttp3.CacheControl.Builder().noCache().build());
        // headers must not be null. Entries with an empty key or value are skipped, and header()
        // replaces any earlier value of the same name, so the explicit referer overrides a Referer
        // in headers.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(referer)) {
            requestBuilder.header("Referer", referer);
        }
        return requestBuilder.build();
    }

    /**
     * Captures in group 1, ignoring case, a quoted value of 2 to 700 characters after an iframe
     * src, data-src, src or href attribute.
     */
    public static final Pattern attrUrlPattern = Pattern.compile("(?i)(?:iframe[^>]+src|data-src|src|href)\\s*=\\s*['\"]([^'\"]{2,700})['\"]");
    /**
     * Captures in group 1 a quoted value of 2 to 900 characters assigned with ':' or '=' to a url,
     * src or path key, as in script object literals.
     */
    public static final Pattern jsUrlPattern = Pattern.compile("(?i)(?:url|src|path)\\s*[:=]\\s*['\"]([^'\"]{2,900})['\"]");
}
