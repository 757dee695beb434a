/*
 * Keeps one ObjectBox store per process: it opens the store lazily, reopens it when closed, and
 * wipes and rebuilds its directory when opening fails. Typed values live in one private
 * SharedPreferences file, and the notice cache, read notice ids, the comment reminder count and
 * reply expiry all build on it. A family of string keys lets Videos, PlayerItem and Player
 * selections be found again in fresh lists. Other helpers cache sniffed stream URLs in Hawk for
 * ten minutes, map network errors to user messages and render a View into a shared JPEG. The
 * shared state is appContext and boxStore, and initBoxStore must run once before getBoxStore can
 * reopen anything.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galveto.jian.MyObjectBox;
import com.galveto.jian.base.AppNotice;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Videos;
import com.orhanobut.hawk.Hawk;

import io.objectbox.BoxStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import api.ApiException;
import bus.EventBus;
import retrofit2.HttpException;

/**
 * Declared abstract and holding only static members, so it is used through the class and never
 * instantiated.
 */
public abstract class BoxStoreHolder {

    /**
     * Set to the application context on every initBoxStore call, even when the store is already
     * open. getBoxStore needs it to reopen a closed store.
     */
    public static Context appContext;
    /**
     * init boxStore
     */
    public static BoxStore boxStore;

    /**
     * The store name and reader limit passed here must match the retry builder below and the name
     * used by getObjectBoxDir. All three synchronized methods lock the class monitor, so opening,
     * reopening and closing never interleave.
     */
    public static synchronized void initBoxStore(Context context) {
        Context safeContext = context.getApplicationContext();
        appContext = safeContext;
        // appContext is refreshed before this early return, so repeated calls are cheap but still
        // update the context.
        if (boxStore != null) return;
        try {
            boxStore = MyObjectBox.builder()
                .androidContext(safeContext)
                .name("app_data_v2")
                .maxReaders(1000)
                .build();
        } catch (RuntimeException e) {
            // 打开失败时删除数据库目录后重建
            closeBoxStore();
            // Clears the on-disk directory built from the same name, so the second build starts
            // from empty storage; any previous data is lost.
            deleteRecursively(getObjectBoxDir(appContext));
            // This retry is not wrapped, so a second RuntimeException reaches the caller with
            // boxStore still null.
            boxStore = MyObjectBox.builder()
                .androidContext(appContext)
                .name("app_data_v2")
                .maxReaders(1000)
                .build();
        }
    }

    /**
     * Returns null when initBoxStore has never run, because appContext is then null and nothing
     * can reopen.
     */
    public static synchronized BoxStore getBoxStore() {
        if (boxStore == null || boxStore.isClosed()) {
            Context ctx = appContext;
            if (ctx != null) {
                // Clearing the field is required: initBoxStore returns at once on a non-null
                // store, so a closed instance would otherwise be returned again.
                boxStore = null;
                initBoxStore(ctx);
            }
        }
        return boxStore;
    }

    /**
     * Close errors are swallowed and the field is always cleared, so the next getBoxStore call
     * builds a new store.
     */
    public static synchronized void closeBoxStore() {
        if (boxStore != null) {
            try {
                boxStore.close();
            } catch (Exception ignore) {
            }
        }
        boxStore = null;
    }

    /**
     * 上报接口错误：场景、摘要加用户友好错误信息，以及异常本身。
     */
    public static void reportApiError(Context context, String scene, String summary, Throwable error) {
        // Silently does nothing without a context or an error.
        if (context == null || error == null) return;
        // The summary gets the mapped user text appended. For example, summary "load list" with a
        // SocketTimeoutException becomes "load list / " followed by the timeout message from
        // toUserMessage.
        CrashReporter.reportHandledError(context.getApplicationContext(), "api_error", scene,
            summary + " / " + BoxStoreHolder.toUserMessage(error), error);
        NetworkDiagnostics.reportNetworkFailure(context.getApplicationContext(), scene, error);
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, and the parent's delete below then fails as
            // well.
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            file.getAbsolutePath();
        }
    }

    /**
     * Always resolves through the application context, so any Context passed in yields
     * files/objectbox/app_data_v2.
     */
    public static File getObjectBoxDir(Context context) {
        return new File(new File(context.getApplicationContext().getFilesDir(), "objectbox"), "app_data_v2");
    }

    /**
     * getPref/setPref
     */
    private static final String PREF_FILE_NAME = "video";

    /**
     * value must be non-null because getClass is called on it. Only Integer, Boolean, String,
     * Float and Long are written; any other type, such as Double, writes nothing, yet apply still
     * runs.
     */
    public static void putPref(Context context, Object value, String key) {
        String type = value.getClass().getSimpleName();
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();//获取编辑器
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory map at once and writes to disk asynchronously, so a getPref
        // right after sees the new value.
        editor.apply();//提交修改
    }

    /**
     * The runtime type of defaultValue chooses the getter, so callers must pass a boxed default of
     * the stored type. A type mismatch with the stored value makes the SharedPreferences getter
     * throw ClassCastException. Unsupported default types return null.
     */
    public static Object getPref(Context context, Object defaultValue, String key) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        //defaultValue为默认值，如果当前获取不到相关的值，使用默认值
        switch (type) {
            case "Integer":
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            case "Boolean":
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            case "String":
                return sharedPreferences.getString(key, (String) defaultValue);
            case "Float":
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            case "Long":
                return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public static boolean isWebAdGuardEnabled() {
        // Reads true until a value has been stored under the key.
        return Hawk.get(WEB_AD_GUARD_KEY, Boolean.TRUE);
    }

    //dp转px
    public static int dpToPx(View view, float dp) {
        final DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * dm.density + 0.5f);
    }

    /**
     * save view as share image
     */
    // 宽度超过 1080 时按比例缩放到 1080 宽
    public static String saveViewAsShareImage(View view) {
        Bitmap bitmap;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int targetWidth = 1080;
        // Scaling happens only when the view is wider than 1080. For example, a 1440x2560 view
        // gives scale 0.75, a 1080x1920 bitmap, and a canvas scaled by 0.75 so the full-size draw
        // fits.
        if (viewWidth > 0 && viewHeight > 0 && targetWidth < viewWidth) {
            float scale = targetWidth * 1.0f / viewWidth;
            // The floor of 1 keeps createBitmap valid for very flat views whose scaled height
            // would round to 0.
            int targetHeight = Math.max(1, Math.round(viewHeight * scale));
            bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            // The view is laid out at its own size at the origin, so it draws from the canvas
            // top-left corner.
            view.layout(0, 0, viewWidth, viewHeight);
            view.draw(canvas);
        } else {
            //创建位图
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //利用bitmap生成画布
            Canvas canvas = new Canvas(bitmap);
            //把view中的内容绘制在画布上
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
        }
        view.destroyDrawingCache();

        //创建文件
        File fileImage = new File(Utils.getNormalSDCardPath(view.getContext()) + "/share", "share.jpg");
        if (!fileImage.getParentFile().exists()) {
            fileImage.getParentFile().mkdirs();
        }
        // The old file is removed and recreated so no bytes from an earlier, larger image remain.
        if (fileImage.exists()) {
            fileImage.delete();
        }
        try {
            fileImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //输出流
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When the stream could not be opened, the method returns an empty string instead of a
        // path.
        if (bitmap != null && out != null) {
            boolean saved = false;
            try {
                //把bitmap中的图片，压缩到file中，(图片类型，图片质量，要保存到的文件)
                //File只有一个存储路径的作用，没有其他功能
                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out);
                out.flush();
                out.close();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            //释放内存空间
            bitmap.recycle();
            return saved ? fileImage.getPath() : "";
        }
        return "";
    }

    /**
     * The key is chosen by priority player_name_en, then match, then title, each trimmed.
     * player_name_en and match share the "en:" prefix, so a match of "abc" gives the same key as a
     * player_name_en of "abc". A null item, or one with all three empty, gives an empty key.
     */
    public static String playerItemKey(PlayerItem playerItem) {
        if (playerItem == null) {
            return "";
        }
        if (!TextUtils.isEmpty(playerItem.player_name_en)) {
            return "en:" + playerItem.player_name_en.trim();
        }
        if (!TextUtils.isEmpty(playerItem.match)) {
            return "en:" + playerItem.match.trim();
        }
        if (!TextUtils.isEmpty(playerItem.title)) {
            return "title:" + playerItem.title.trim();
        }
        return "";
    }

    /**
     * An exact key comparison comes first. The key with its prefix stripped is then compared to
     * each trimmed field, so "title:abc" also matches an item whose match is "abc".
     */
    public static boolean matchesPlayerItem(PlayerItem item, String playerKey) {
        if (item == null || TextUtils.isEmpty(playerKey)) {
            return false;
        }
        if (TextUtils.equals(playerItemKey(item), playerKey)) {
            return true;
        }
        String normalizedKey = stripPrefix(playerKey);
        if (TextUtils.isEmpty(normalizedKey)) {
            return false;
        }
        return TextUtils.equals(normalizedKey, trimOrEmpty(item.player_name_en))
            || TextUtils.equals(normalizedKey, trimOrEmpty(item.match))
            || TextUtils.equals(normalizedKey, trimOrEmpty(item.title));
    }

    /**
     * Checks run in this order: the exact videoKey for this index, then sourceKey whole or without
     * its prefix, then the stripped key against player_name_en, type_url and the title. A key
     * "title:Foo#3" strips to "Foo#3", so the title fallback cannot match "Foo"; only the exact
     * check at index 3 can.
     */
    public static boolean matchesVideo(Videos video, int index, String videoKey) {
        if (video == null || TextUtils.isEmpty(videoKey)) {
            return false;
        }
        String normalizedKey = trimOrEmpty(videoKey);
        String rawVideoKey = stripPrefix(normalizedKey);
        String sourceKey = trimOrEmpty(video.getSourceKey());
        String videoTitle = trimOrEmpty(videoTitle(video));
        if (TextUtils.equals(videoKey(video, index), normalizedKey)) {
            return true;
        }
        if (!TextUtils.isEmpty(sourceKey) && (TextUtils.equals(sourceKey, normalizedKey)
            || TextUtils.equals(stripPrefix(sourceKey), rawVideoKey))) {
            return true;
        }
        return (!TextUtils.isEmpty(video.getPlayer_name_en())
            && TextUtils.equals(trimOrEmpty(video.getPlayer_name_en()), rawVideoKey))
            || (!TextUtils.isEmpty(video.getType_url())
            && TextUtils.equals(trimOrEmpty(video.getType_url()), rawVideoKey))
            || (!TextUtils.isEmpty(videoTitle) && TextUtils.equals(videoTitle, rawVideoKey));
    }

    /**
     * Keys are built with index -1, so title keys carry no "#index" suffix. A key produced with a
     * non-negative index from the title or index fallback is never found here. The first match in
     * list order wins.
     */
    public static Videos findVideoByKey(String key, List<Videos> videosList) {
        if (videosList == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (Videos video : videosList) {
            if (TextUtils.equals(videoKey(video, -1), key)) {
                return video;
            }
        }
        return null;
    }

    /**
     * A player counts when its title equals playerKey, or when the episode key built from this
     * source and that title equals rawPlayerKey. Players without a title are skipped.
     */
    public static boolean containsPlayer(Videos source, String playerKey, String rawPlayerKey) {
        if (source == null || source.getPlayers() == null || source.getPlayers().isEmpty()) {
            return false;
        }
        for (Player player : source.getPlayers()) {
            if (player == null || TextUtils.isEmpty(player.title)) {
                continue;
            }
            if (TextUtils.equals(player.title, playerKey)) {
                return true;
            }
            String episodeKey = PlayerTitleResolver.buildEpisodeKey(source, player.title);
            if (!TextUtils.isEmpty(episodeKey) && TextUtils.equals(episodeKey, rawPlayerKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An exact title match wins at once, even when it comes after a fuzzy match; otherwise the
     * first fuzzy match is kept. For players [A, B] where A matches only by episode key and B's
     * title equals playerKey, the result is B.
     */
    public static Player findPlayerByTitle(Videos currentSource, Videos fallbackSource,
                                           String playerKey, String rawPlayerKey) {
        if (currentSource == null || currentSource.getPlayers() == null || currentSource.getPlayers().isEmpty()) {
            return null;
        }
        Player fuzzyMatch = null;
        for (Player player : currentSource.getPlayers()) {
            if (player == null || TextUtils.isEmpty(player.title)) {
                continue;
            }
            if (TextUtils.equals(player.title, playerKey)) {
                return player;
            }
            if (!TextUtils.isEmpty(rawPlayerKey) && fuzzyMatch == null) {
                // The fallback source is tried only when it is a different object, so the same
                // episode key is not built twice.
                boolean fuzzyMatched = TextUtils.equals(PlayerTitleResolver.buildEpisodeKey(currentSource, player.title), rawPlayerKey)
                    || (fallbackSource != null && fallbackSource != currentSource
                    && TextUtils.equals(PlayerTitleResolver.buildEpisodeKey(fallbackSource, player.title), rawPlayerKey));
                if (fuzzyMatched) {
                    fuzzyMatch = player;
                }
            }
        }
        return fuzzyMatch;
    }

    public static String videoKey(Videos video, int index) {
        if (video == null) {
            return index >= 0 ? "index:" + index : "";
        }
        if (!TextUtils.isEmpty(video.getPlayer_name_en())) {
            return "en:" + video.getPlayer_name_en().trim();
        }
        if (!TextUtils.isEmpty(video.getType_url())) {
            return "url:" + video.getType_url().trim();
        }
        if (!TextUtils.isEmpty(video.getSourceKey())) {
            return video.getSourceKey();
        }

        String title = videoTitle(video);
        if (!TextUtils.isEmpty(title)) {
            return index >= 0 ? "title:" + title + "#" + index : "title:" + title;
        }
        return index >= 0 ? "index:" + index : "";
    }

    /**
     * Descriptive fields count only when isMeaningfulTitle accepts them, while the two name fields
     * only need to be non-empty. The last step returns a fixed default label, so the result is
     * empty only for a null video. Values are returned untrimmed.
     */
    public static String videoTitle(Videos video) {
        if (video == null) {
            return "";
        }
        if (isMeaningfulTitle(video.getDes())) {
            return video.getDes();
        }
        if (isMeaningfulTitle(video.getPlayer_info())) {
            return video.getPlayer_info();
        }
        if (isMeaningfulTitle(video.getType_title())) {
            return video.getType_title();
        }
        String subtitle = video.getType_subtitle_title();
        if (isMeaningfulTitle(subtitle)) {
            return subtitle;
        }
        if (!TextUtils.isEmpty(video.getPlayer_name_zh())) {
            return video.getPlayer_name_zh();
        }
        if (!TextUtils.isEmpty(video.getPlayer_name_en())) {
            return video.getPlayer_name_en();
        }
        return "默认源";
    }

    /**
     * Rejects blank text and four fixed generic labels, compared after trimming.
     */
    public static boolean isMeaningfulTitle(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String trimmed = value.trim();
        if (TextUtils.isEmpty(trimmed)) {
            return false;
        }
        return !TextUtils.equals(trimmed, "全部")
            && !TextUtils.equals(trimmed, "选集")
            && !TextUtils.equals(trimmed, "剧集")
            && !TextUtils.equals(trimmed, "播放源");
    }

    public static String stripPrefix(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            return value.substring(idx + 1);
        }
        return value;
    }

    public static String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    private static final String SNIFFER_FAST_CACHE_PREFIX = "sniffer_fast_cache_";
    private static final String WEB_AD_GUARD_KEY = "web_ad_guard_enabled";
    private static final String APP_NOTICE_CACHE_KEY = "app_notice_cache_json";
    private static final String APP_NOTICE_READ_IDS_KEY = "app_notice_read_ids";
    private static final String COMMENT_REMINDER_COUNT_KEY = "comment_reminder_count";

    /**
     * The key is the hex hash code, then "_" and the hex length of the target. A 26-character
     * target ends in "_1a". URLs that VideoSourceHelper.rewriteToAgedmHost rewrites to the same text share one cache
     * entry, and an empty rewrite falls back to the trimmed input.
     */
    public static String buildCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String agedmUrl = VideoSourceHelper.rewriteToAgedmHost(url.trim());
        String target = TextUtils.isEmpty(agedmUrl) ? url.trim() : agedmUrl;
        return Integer.toHexString(target.hashCode()) + "_" + Integer.toHexString(target.length());
    }

    /**
     * Returns null for an empty source URL, a missing entry, any parse error, or a missing saved
     * URL.
     */
    public static SnifferResult loadSnifferCache(String sourceUrl) {
        String key = buildCacheKey(sourceUrl);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String raw = Hawk.get(SNIFFER_FAST_CACHE_PREFIX + key, "");
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            long savedAt = json.optLong("savedAt", 0L);
            // 缓存有效期 10 分钟，过期即删除
            if (savedAt <= 0L || System.currentTimeMillis() - savedAt > 10 * 60 * 1000L) {
                Hawk.delete(SNIFFER_FAST_CACHE_PREFIX + key);
                return null;
            }
            String realUrl = json.optString("url", "");
            if (TextUtils.isEmpty(realUrl)) {
                // An entry without a URL yields null but stays stored until it expires.
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            JSONObject headerObj = json.optJSONObject("headers");
            if (headerObj != null) {
                for (Iterator<String> it = headerObj.keys(); it.hasNext(); ) {
                    String hk = it.next();
                    String hv = headerObj.optString(hk, "");
                    // Headers with an empty name or value are dropped, the same rule the save side
                    // applies.
                    if (!TextUtils.isEmpty(hk) && !TextUtils.isEmpty(hv)) {
                        headers.put(hk, hv);
                    }
                }
            }
            return new SnifferResult(realUrl, headers);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Nothing is stored without a usable cache key and real URL. The timestamp written here is
     * what loadSnifferCache checks against its ten-minute window, and JSON errors are ignored.
     */
    public static void saveSnifferCache(String sourceUrl, String realUrl, Map<String, String> headers) {
        String key = buildCacheKey(sourceUrl);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(realUrl)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("savedAt", System.currentTimeMillis());
            json.put("url", realUrl);
            JSONObject headerObj = new JSONObject();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue())) {
                        continue;
                    }
                    headerObj.put(e.getKey(), e.getValue());
                }
            }
            json.put("headers", headerObj);
            Hawk.put(SNIFFER_FAST_CACHE_PREFIX + key, json.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * Never returns null: a missing context, an empty cache or unparsable JSON all give a new
     * empty list.
     */
    public static List<AppNotice> loadAppNotices(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        Object raw = getPref(context, "", APP_NOTICE_CACHE_KEY);
        String json = raw instanceof String ? (String) raw : "";
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<AppNotice> notices = JSON.parseArray(json, AppNotice.class);
            return notices == null ? new ArrayList<>() : notices;
        } catch (RuntimeException ignore) {
            return new ArrayList<>();
        }
    }

    public static int getCommentReminderCount(Context context) {
        if (context == null) {
            return 0;
        }
        Object raw = getPref(context, 0, COMMENT_REMINDER_COUNT_KEY);
        // Stored negatives are clamped to 0.
        return raw instanceof Integer ? Math.max(0, (Integer) raw) : 0;
    }

    /**
     * Negative counts are stored as 0.
     */
    public static void saveCommentReminderCount(Context context, int count) {
        if (context == null) {
            return;
        }
        int value = Math.max(0, count);
        putPref(context, value, COMMENT_REMINDER_COUNT_KEY);
        // Posted after putPref, so a listener reading the preference already sees the new value
        // because apply updates memory at once.
        EventBus.getInstance().post(value, "updateCommentReminder");
    }

    /**
     * Accepts a fastjson JSONArray, a JSON string (passed to parseNoticesJson), or any other
     * object, which is serialized and reparsed, such as a List of maps. Any runtime failure gives
     * an empty list.
     */
    public static List<AppNotice> parseNotices(Object raw) {
        if (raw == null) {
            return new ArrayList<>();
        }
        try {
            if (raw instanceof JSONArray) {
                List<AppNotice> notices = ((JSONArray) raw).toJavaList(AppNotice.class);
                return notices == null ? new ArrayList<>() : notices;
            }
            if (raw instanceof String) {
                return parseNoticesJson((String) raw);
            }
            List<AppNotice> notices = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(raw), AppNotice.class);
            return notices == null ? new ArrayList<>() : notices;
        } catch (RuntimeException ignore) {
            return new ArrayList<>();
        }
    }

    /**
     * Array text is parsed directly. Object text tries "list", "noticeList", "notice_list" and
     * "notices" in turn, and the first non-empty result wins. "data" comes last and recurses, so
     * {"data":{"list":[...]}} is also read.
     */
    public static List<AppNotice> parseNoticesJson(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return new ArrayList<>();
        }
        String trimmed = raw.trim();
        try {
            if (trimmed.startsWith("[")) {
                List<AppNotice> notices = com.alibaba.fastjson.JSON.parseArray(trimmed, AppNotice.class);
                return notices == null ? new ArrayList<>() : notices;
            }
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(trimmed);
            List<AppNotice> notices = parseNotices(obj.get("list"));
            if (!notices.isEmpty()) {
                return notices;
            }
            notices = parseNotices(obj.get("noticeList"));
            if (!notices.isEmpty()) {
                return notices;
            }
            notices = parseNotices(obj.get("notice_list"));
            if (!notices.isEmpty()) {
                return notices;
            }
            notices = parseNotices(obj.get("notices"));
            if (!notices.isEmpty()) {
                return notices;
            }
            return parseNotices(obj.get("data"));
        } catch (RuntimeException ignore) {
            return new ArrayList<>();
        }
    }

    /**
     * Parses comma-separated ids and skips empty or non-numeric parts: "3,,x,7" gives {3, 7}.
     */
    public static HashSet<Long> loadReadNoticeIds(Context context) {
        HashSet<Long> ids = new HashSet<>();
        if (context == null) {
            return ids;
        }
        Object rawValue = getPref(context, "", APP_NOTICE_READ_IDS_KEY);
        String raw = rawValue instanceof String ? (String) rawValue : "";
        if (TextUtils.isEmpty(raw)) {
            return ids;
        }
        String[] parts = raw.split(",");
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            try {
                ids.add(Long.parseLong(part));
            } catch (NumberFormatException ignore) {
            }
        }
        return ids;
    }

    /**
     * Only notices with a positive id that is not in the read set are counted, so null entries or
     * entries without an id never add to the badge.
     */
    public static int countUnreadNotices(Context context) {
        List<AppNotice> notices = loadAppNotices(context);
        if (notices.isEmpty()) {
            return 0;
        }
        HashSet<Long> readIds = loadReadNoticeIds(context);
        int count = 0;
        for (AppNotice notice : notices) {
            if (notice == null || notice.getId() <= 0L || readIds.contains(notice.getId())) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * forum must be non-null. forum_id is used when positive, otherwise id, so both kinds of
     * record map to one key per forum.
     */
    public static String commentReplyExpireKey(Forum forum) {
        long id = forum.getForum_id() > 0L ? forum.getForum_id() : forum.id;
        return "comment_reply_expire_" + id;
    }

    public static long getCommentReplyExpire(Context context, Forum forum) {
        if (context == null) {
            return 0L;
        }
        // The Long default makes getPref use getLong, so the expiry must be stored as a Long. 0
        // means none stored.
        Object rawValue = getPref(context, 0L, commentReplyExpireKey(forum));
        return rawValue instanceof Long ? (Long) rawValue : 0L;
    }

    /**
     * Never returns null or empty. ApiException codes 9999, 9998 and 600 have fixed texts; other
     * codes show the server message unless it is empty or the text "null".
     */
    public static String toUserMessage(Throwable error) {
        if (error == null) {
            return "加载失败，请稍后重试";
        }
        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            if (apiError.code == 9999) return "暂无内容";
            if (apiError.code == 9998) return "数据加载失败，请稍后重试";
            if (apiError.code == 600) return "服务器暂无响应，请稍后重试";
            String msg = apiError.message;
            if (TextUtils.isEmpty(msg) || "null".equalsIgnoreCase(msg)) {
                return "请求失败，请稍后重试";
            }
            return msg;
        }
        // SocketTimeoutException is also an InterruptedIOException, so both end here before the
        // socket check below.
        if (error instanceof SocketTimeoutException || error instanceof InterruptedIOException) {
            return "请求超时，请稍后重试";
        }
        // ConnectException is a SocketException subclass; it is listed anyway and maps to the same
        // text.
        if (error instanceof UnknownHostException || error instanceof ConnectException || error instanceof SocketException) {
            return "服务器连接失败，请检查网络";
        }
        if (error instanceof HttpException) {
            HttpException httpError = (HttpException) error;
            // Status 500 or above gets the server-unavailable text; every other HTTP status gets
            // the generic request-failed text.
            if (httpError.code() >= 500) return "服务器暂时不可用";
            return "请求失败，请稍后重试";
        }
        String message = error.getMessage();
        if (TextUtils.isEmpty(message)) {
            return "加载失败，请稍后重试";
        }
        // The remaining checks read the exception message and are case-sensitive, so "Timeout"
        // with a capital T falls through to the generic text.
        if (message.contains("timeout") || message.contains("timed out")) {
            return "请求超时，请稍后重试";
        }
        if (message.contains("Failed to connect") || message.contains("ECONNREFUSED")
            || message.contains("Unable to resolve host") || message.contains("hostname")) {
            return "服务器连接失败，请检查网络";
        }
        return "加载失败，请稍后重试";
    }

    // 返回 click == 2 的播放源
    public static Player findClickedPlayer(Videos videos) {
        // Returns the first such player in list order, or null when the list is missing or none
        // has click 2.
        if (videos != null && videos.getPlayers() != null) {
            for (Player element : videos.getPlayers()) {
                if (element != null && element.click == 2) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Pads the key text with '0' up to 16 characters and cuts it at 16. Only ASCII text gives the
     * 16 UTF-8 bytes of an AES-128 key; multibyte characters give a longer byte array.
     */
    public static SecretKeySpec createAesKey() {
        StringBuilder aesKeyStr = new StringBuilder("YOUR_AES_KEY");
        //将字符串补齐到16位，不足的用0填充
        while (aesKeyStr.length() < 16) {
            aesKeyStr.append("0");
        }
        if (aesKeyStr.length() > 16) {
            aesKeyStr.setLength(16);
        }
        final byte[] rawKey = aesKeyStr.toString().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(rawKey, "AES");
    }

}
