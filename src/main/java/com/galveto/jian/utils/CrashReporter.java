/*
 * Builds error reports as JSON objects that carry error_* fields, play fields and a key=value text
 * body with device, thread and stack details, and sends them through the Api that NetworkManager
 * creates. Crashes, handled errors and network diagnostics go into a queue of at most eight
 * entries in SharedPreferences. A flush sends only the oldest entry, and an atomic flag allows
 * just one flush in flight at a time. Play failures skip the queue and are sent directly, and the
 * same failure is sent at most once every two minutes. The static playInfo snapshot and
 * currentActivity are shared by all paths and are copied into each report.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.network.api.Api;
import api.NetworkManager;
import converter.ConverterFactories;
import net.ellazo.SignatureInterceptor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// App 级异常上报器：把崩溃与已处理的播放/解析/接口/应用错误组装成 error_* 字段，
// 先存入本地待发队列再上报；播放失败在短时间内按内容去重，过长的内容会被截断。
public abstract class CrashReporter {

    private static final String PREFS_NAME = "app_crash_report";
    /**
     * The old key held a single JSON object. The array key below replaced it, and
     * migrateLegacyReport moves any leftover value across.
     */
    private static final String KEY_PENDING_REPORT = "pending_report";
    private static final String KEY_PENDING_REPORTS = "pending_reports";
    /**
     * When the queue is over this size, entries are dropped from the front, so the newest eight
     * are kept.
     */
    private static final int MAX_PENDING_REPORTS = 8;
    private static final int MAX_ERROR_MESSAGE_LENGTH = 500;
    /**
     * The truncation marker counts toward this limit, so stored content never exceeds 12000
     * characters.
     */
    private static final int MAX_ERROR_CONTENT_LENGTH = 12000;
    public static final long DEDUP_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(2);

    /**
     * Swapped whole by setPlayInfo, never changed field by field, so a reader that takes one
     * reference always sees one consistent play.
     */
    public static volatile MediaInfo2 playInfo;
    /**
     * Set by compareAndSet in flushPendingReports, so a second flush started while one is in
     * flight returns without sending.
     */
    public static final AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * Maps the MD5 of a play failure's key to the time it was last sent. It is only touched while
     * holding the CrashReporter class lock, and it is cleared whole once it reaches 128 entries
     * rather than trimmed.
     */
    public static final LinkedHashMap<String, Long> recentReports = new LinkedHashMap<>();

    public static volatile String currentActivity = "";

    /**
     * Appends one "key=value" line per device fact. Shared by crash, diagnostic and play failure
     * reports, so all of their bodies start with the same header.
     */
    public static void appendDeviceInfo(Context context, StringBuilder sb) {
        sb.append("time=").append(System.currentTimeMillis()).append('\n');
        sb.append("app_uid=").append(CommonUtils.getClientInfo(context)).append('\n');
        sb.append("version_code=").append(App.appVersionCode).append('\n');
        sb.append("version_name=").append(trimText(App.appVersionName)).append('\n');
        sb.append("brand=").append(CommonUtils.trimOrEmpty(android.os.Build.BRAND)).append('\n');
        sb.append("model=").append(CommonUtils.trimOrEmpty(android.os.Build.MODEL)).append('\n');
        sb.append("device=").append(CommonUtils.trimOrEmpty(android.os.Build.DEVICE)).append('\n');
        sb.append("arch=").append(CommonUtils.getCpuArch()).append('\n');
        // Only the first, preferred ABI is reported, and it is empty when the array is missing or
        // its first entry is blank.
        String abi = "";
        String[] abis = android.os.Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && !TextUtils.isEmpty(abis[0])) {
            abi = abis[0];
        }
        sb.append("abi=").append(abi).append('\n');
        sb.append("network=").append(CommonUtils.getNetworkTypeName(context)).append('\n');
        sb.append("os=").append(CommonUtils.getOsVersion()).append('\n');
        sb.append("sdk=").append(android.os.Build.VERSION.SDK_INT).append('\n');
        sb.append("manufacturer=")
                .append(trimText(android.os.Build.MANUFACTURER))
                .append('\n');
        // Debug.getPss reports this process's proportional set size in kilobytes.
        sb.append("process_memory=").append(android.os.Debug.getPss()).append('\n');
    }

    /**
     * Builds a report object. error_message is the exception class name, followed by ": message"
     * when the message is not empty. error_content is the device header, then the scene, api,
     * activity and thread details, the play details, a stack hash and finally the full stack
     * trace. A null thread gives empty thread fields and main_thread=false.
     */
    public static org.json.JSONObject buildErrorJson(
            Context context, Thread thread, Throwable throwable, String scene, String api,
            String code) throws org.json.JSONException {
        // The volatile field is read once, so the text body and the JSON play fields come from the
        // same snapshot even if setPlayInfo runs during the build.
        MediaInfo2 playInfo = CrashReporter.playInfo;
        String message = throwable.getClass().getName();
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            message = message + ": " + throwable.getMessage();
        }

        StringBuilder content = new StringBuilder();
        appendDeviceInfo(context, content);
        content.append("scene=").append(scene).append('\n');
        content.append("api=").append(api).append('\n');
        content.append("activity=").append(currentActivity).append('\n');
        content.append("thread=")
                .append(thread == null ? "" : thread.getName())
                .append('\n');
        content.append("thread_id=")
                .append(thread == null ? "" : thread.getId())
                .append('\n');
        content.append("thread_state=")
                .append(thread == null ? "" : thread.getState())
                .append('\n');
        boolean mainThread = thread != null
                && thread == android.os.Looper.getMainLooper().getThread();
        content.append("main_thread=").append(mainThread).append('\n');
        if (playInfo != null) {
            content.append("vod_id=").append(playInfo.vodId).append('\n');
            content.append("vod_name=").append(playInfo.vodName).append('\n');
            content.append("play_from=").append(playInfo.playFrom).append('\n');
            content.append("play_title=").append(playInfo.playTitle).append('\n');
        }
        // The MD5 of the trimmed stack trace lets equal crashes be grouped even after the content
        // is truncated. The trace is printed a second time below for the full text.
        StringWriter stackHashWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackHashWriter));
        content.append("stack_hash=")
                .append(Utils.stringToMD5(trimText(stackHashWriter.toString())))
                .append('\n');
        content.append("stack=\n");
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        content.append(stackTrace);

        org.json.JSONObject object = new org.json.JSONObject();
        object.put("error_scene", scene);
        object.put("error_api", api);
        object.put("error_message", truncateMessage(message));
        object.put("error_content", truncateContent(content.toString()));
        object.put("vodId", playInfo == null ? 0 : playInfo.vodId);
        object.put("vod_name", playInfo == null ? "" : playInfo.vodName);
        object.put("play_from", playInfo == null ? "" : playInfo.playFrom);
        // No nid is tracked in the play snapshot, so queued reports always carry 0 here.
        object.put("play_nid", 0);
        object.put("play_title", playInfo == null ? "" : playInfo.playTitle);
        object.put("error_code", code);
        return object;
    }

    /**
     * Appends to the stored array and trims from the front. For example, with eight queued, a
     * ninth one pushes out index 0. A corrupt stored value is read as empty, so it is replaced
     * rather than added to.
     */
    public static void savePendingReport(Context context, org.json.JSONObject object) {
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        org.json.JSONArray reports = loadPendingReports(preferences);
        reports.put(object);
        while (reports.length() > MAX_PENDING_REPORTS) {
            reports.remove(0);
        }
        // commit writes synchronously, so the report is on disk before this returns, even if the
        // process ends right after.
        preferences.edit().putString(KEY_PENDING_REPORTS, reports.toString()).commit();
    }

    /**
     * Migrates any legacy single report first, so it joins the queue before the peek. Only one
     * queued report is sent per call.
     */
    public static void flushPendingReports(Context context) {
        if (context == null) {
            return;
        }
        migrateLegacyReport(context);
        if (!reporting.compareAndSet(false, true)) {
            return;
        }
        // The report is only read here, not removed. It stays at the front until something calls
        // dropOldestReport.
        org.json.JSONObject report = peekPendingReport(context);
        if (report == null) {
            // The flag is cleared on an empty queue. Otherwise, later flushes would return early
            // at the compareAndSet.
            reporting.set(false);
            return;
        }
        // The opt defaults cover entries stored without a field, for example "queued" as the code.
        Observable observable =
                createReportObservable(
                        context,
                        report.optString("error_scene", "app_error"),
                        report.optString("error_api", "Android"),
                        report.optString("error_message", "app error"),
                        report.optString("error_content", ""),
                        report.optLong("vodId", 0),
                        report.optString("vod_name", ""),
                        report.optString("play_from", ""),
                        report.optInt("play_nid", 0),
                        report.optString("play_title", ""),
                        report.optString("error_code", "queued"),
                        null);
        NetworkManager networkManager = NetworkManager.INSTANCE;
        RxSchedulers.applySchedulers(io.reactivex.schedulers.Schedulers.io(), observable)
                .subscribe(new ForumSubscriber(context));
    }

    /**
     * Trims first, then keeps at most 500 characters. Null becomes "", and a 600-character message
     * keeps its first 500.
     */
    public static String truncateMessage(String message) {
        String safeMessage = trimText(message);
        return safeMessage.length() <= MAX_ERROR_MESSAGE_LENGTH
                ? safeMessage
                : safeMessage.substring(0, MAX_ERROR_MESSAGE_LENGTH);
    }

    /**
     * Content over the limit keeps its head and ends with a marker holding the MD5 of the whole
     * trimmed text. For a 15000-character body and a marker of length s, the first 12000 - s
     * characters are kept, and the result is exactly 12000 long.
     */
    public static String truncateContent(String content) {
        String safeContent = trimText(content);
        if (safeContent.length() <= MAX_ERROR_CONTENT_LENGTH) {
            return safeContent;
        }
        String suffix =
                "\n\n[日志已截断, full_hash=" + Utils.stringToMD5(trimText(safeContent)) + "]";
        // max(0, ...) keeps the substring end valid even if the marker alone were longer than the
        // limit.
        int headLength = Math.max(0, MAX_ERROR_CONTENT_LENGTH - suffix.length());
        return safeContent.substring(0, headLength) + suffix;
    }

    /**
     * Moves a report stored under the old single-object key into the queue.
     */
    public static void migrateLegacyReport(Context context) {
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String legacyReport = preferences.getString(KEY_PENDING_REPORT, "");
        if (TextUtils.isEmpty(legacyReport)) {
            return;
        }
        try {
            savePendingReport(context, new org.json.JSONObject(legacyReport));
            preferences.edit().remove(KEY_PENDING_REPORT).apply();
        } catch (Exception e) {
            // An unparseable legacy value is removed as well, so it is not retried on every flush.
            preferences.edit().remove(KEY_PENDING_REPORT).apply();
        }
    }

    /**
     * Lowercases the trimmed scene and keeps it only if it is one of the seven known names. For
     * example, " Play_Failed" becomes "play_failed", while null or "crash" becomes "app_error".
     */
    public static String normalizeScene(String scene) {
        String safeScene = trimText(scene).toLowerCase();
        if ("app_crash".equals(safeScene)
                || "startup_crash".equals(safeScene)
                || "player_crash".equals(safeScene)
                || "api_error".equals(safeScene)
                || "app_error".equals(safeScene)
                || "play_failed".equals(safeScene)
                || "parse_failed".equals(safeScene)) {
            return safeScene;
        }
        return "app_error";
    }

    /**
     * Returns the oldest queued report, or null when the queue is empty or its first entry is not
     * a JSON object.
     */
    public static org.json.JSONObject peekPendingReport(Context context) {
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        org.json.JSONArray reports = loadPendingReports(preferences);
        if (reports.length() == 0) {
            return null;
        }
        try {
            return reports.getJSONObject(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing, empty or unparseable stored string gives an empty array, so callers never see a
     * parse error.
     */
    public static org.json.JSONArray loadPendingReports(SharedPreferences preferences) {
        String raw = preferences.getString(KEY_PENDING_REPORTS, "[]");
        try {
            return new org.json.JSONArray(TextUtils.isEmpty(raw) ? "[]" : raw);
        } catch (Exception e) {
            return new org.json.JSONArray();
        }
    }

    /**
     * Rebuilds the array from index 1 onward. Entries that are not JSON objects are also dropped
     * along the way.
     */
    public static void dropOldestReport(Context context) {
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        org.json.JSONArray reports = loadPendingReports(preferences);
        if (reports.length() == 0) {
            return;
        }
        org.json.JSONArray remaining = new org.json.JSONArray();
        for (int i = 1; i < reports.length(); i++) {
            org.json.JSONObject item = reports.optJSONObject(i);
            if (item != null) {
                remaining.put(item);
            }
        }
        preferences.edit().putString(KEY_PENDING_REPORTS, remaining.toString()).commit();
    }

    /**
     * Does nothing without diagnostic text. Otherwise it queues an api_error report with the code
     * "network_diagnostic", whose body is the device header followed by the diagnostic, and starts
     * a flush. Any failure is swallowed.
     */
    public static void reportNetworkDiagnostic(
            Context context, String api, String error, String diagnostic) {
        if (TextUtils.isEmpty(diagnostic)) {
            return;
        }
        try {
            StringBuilder content = new StringBuilder();
            appendDeviceInfo(context, content);
            content.append(diagnostic);
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("error_scene", "api_error");
            object.put("error_api", TextUtils.isEmpty(api) ? "Android.App" : trimText(api));
            object.put("error_message", truncateMessage(error));
            object.put("error_content", truncateContent(content.toString()));
            object.put("vodId", 0);
            object.put("vod_name", "");
            object.put("play_from", "");
            object.put("play_nid", 0);
            object.put("play_title", "");
            object.put("error_code", "network_diagnostic");
            savePendingReport(context, object);
            flushPendingReports(context);
        } catch (Throwable e) {
        }
    }

    /**
     * Needs both a context and a throwable. It queues a report with the code "handled" for the
     * calling thread, then flushes. Any failure is swallowed.
     */
    public static void reportHandledError(
            Context context, String scene, String api, String error, Throwable throwable) {
        if (context == null || throwable == null) {
            return;
        }
        try {
            org.json.JSONObject object =
                    buildErrorJson(
                            context,
                            Thread.currentThread(),
                            throwable,
                            normalizeScene(scene),
                            TextUtils.isEmpty(api) ? "Android.App" : trimText(api),
                            "handled");
            // The caller's text goes in front of the exception text, as in "load failed /
            // java.io.IOException: timeout", and the whole is cut to 500 characters.
            if (!TextUtils.isEmpty(error)) {
                object.put(
                        "error_message", truncateMessage(error + " / " + object.optString("error_message")));
            }
            savePendingReport(context, object);
            flushPendingReports(context);
        } catch (Throwable e) {
        }
    }

    /**
     * Sends a play failure straight to the server without the local queue. An empty error becomes
     * "播放失败", and the classified error serves as both the scene and the code.
     */
    public static void reportPlayFailure(
            Context context,
            long vodId,
            String vodName,
            String playFrom,
            int nid,
            String playTitle,
            String error,
            String playMediaInfo) {
        if (context == null) {
            return;
        }
        String safeError = TextUtils.isEmpty(error) ? "播放失败" : error;
        // The class lock guards recentReports. For example, with the same key sent at t=0, a
        // repeat at 90 s (90000 < 120000 ms) is dropped, while one at 150 s is sent and its time
        // is stored again.
        synchronized (CrashReporter.class) {
            long now = System.currentTimeMillis();
            String dedupKey =
                    Utils.stringToMD5(
                            trimText(vodId + "|" + trimText(playFrom) + "|" + nid
                                            + "|" + trimText(playTitle) + "|" + trimText(safeError)));
            Long last = recentReports.get(dedupKey);
            if (last != null && now - last < DEDUP_WINDOW_MILLIS) {
                return;
            }
            // Clearing the whole map caps memory use, at the cost of letting recent duplicates
            // through once after the clear.
            if (recentReports.size() >= 128) {
                recentReports.clear();
            }
            recentReports.put(dedupKey, now);
        }
        StringBuilder content = new StringBuilder();
        appendDeviceInfo(context, content);
        content.append("activity=").append(currentActivity).append('\n');
        content.append("play_from=").append(trimText(playFrom)).append('\n');
        content.append("play_title=").append(trimText(playTitle)).append('\n');
        if (!TextUtils.isEmpty(playMediaInfo)) {
            content.append(playMediaInfo);
        }
        final Observable observable =
                createReportObservable(
                        context,
                        classifyPlayError(safeError),
                        "Jww.Vod.PlayerItem",
                        truncateMessage(safeError),
                        truncateContent(content.toString()),
                        vodId,
                        vodName,
                        playFrom,
                        nid,
                        playTitle,
                        classifyPlayError(safeError),
                        null);
        NetworkManager networkManager = NetworkManager.INSTANCE;
        RxSchedulers.applySchedulers(io.reactivex.schedulers.Schedulers.io(), observable)
                .subscribe(new LoginObserver(0));
    }

    /**
     * The parse words are checked first, so an error that mentions both 解析 and 网络 is classed as
     * parse_failed. Null, empty or unmatched text gives play_failed.
     */
    public static String classifyPlayError(String error) {
        if (!TextUtils.isEmpty(error)
                && (error.contains("解析") || error.contains("嗅探"))) {
            return "parse_failed";
        }
        if (!TextUtils.isEmpty(error)
                && (error.contains("请求") || error.contains("网络"))) {
            return "api_error";
        }
        return "play_failed";
    }

    /**
     * Null or empty becomes "". Otherwise the text is trimmed, so whitespace-only text also ends
     * up as "".
     */
    public static String trimText(String text) {
        return TextUtils.isEmpty(text) ? "" : text.trim();
    }

    /**
     * Builds the reportError call with all text fields normalised and truncated again, plus user
     * agent, CPU and OS details. appInitTask only decides which consumer is attached through
     * doOnNext.
     */
    public static Observable createReportObservable(
            Context context,
            String scene,
            String api,
            String error,
            String content,
            long vodId,
            String vodName,
            String playFrom,
            int nid,
            String playTitle,
            String code,
            AppInitTask appInitTask) {
        NetworkManager networkManager = NetworkManager.INSTANCE;
        // Sets the shared NetworkManager's context to the application context, so no Activity is
        // kept by it.
        networkManager.context = context.getApplicationContext();
        Api reportApi;
        // The host choice and the cached serviceApi and lastUrl are read and written under this
        // lock, so concurrent reports don't build the Api twice for one host.
        synchronized (networkManager) {
            // 当前主机在允许列表内时沿用它，否则使用默认上报地址
            String host = NetworkManager.hostSetting("https://api.example");
            AppHost appHost = App.appHost;
            if (appHost != null) {
                String currentHost = appHost.host;
                if (!TextUtils.isEmpty(currentHost)) {
                    String[] reportHosts = NetworkManager.baseUrls;
                    // The app's current host is used only if it equals one of the first three
                    // baseUrls entries. Otherwise the hostSetting default stays.
                    for (int i = 0; i < 3; i++) {
                        if (TextUtils.equals(currentHost, reportHosts[i])) {
                            host = App.appHost.host;
                            break;
                        }
                    }
                }
            }
            // The cached Api is rebuilt only when there is none or the chosen host differs from
            // the one it was built for.
            if (NetworkManager.serviceApi == null || !TextUtils.equals(NetworkManager.lastUrl, host)) {
                NetworkManager.serviceApi =
                        (Api) networkManager.createApi(
                                host, ConverterFactories.JSON, new SignatureInterceptor(false),
                                NetworkManager.appCookieJar);
                NetworkManager.lastUrl = host;
            }
            reportApi = NetworkManager.serviceApi;
        }
        Observable observable =
                reportApi.reportError(
                        "Jww.App.ReportError",
                        normalizeScene(scene),
                        TextUtils.isEmpty(api) ? "Android.App" : trimText(api),
                        truncateMessage(error),
                        truncateContent(content),
                        vodId,
                        trimText(vodName),
                        trimText(playFrom),
                        nid,
                        trimText(playTitle),
                        trimText(code),
                        AppHelper.buildUserAgent(context),
                        CommonUtils.getCpuArch(),
                        CommonUtils.trimOrEmpty(android.os.Build.BRAND),
                        CommonUtils.trimOrEmpty(android.os.Build.MODEL),
                        CommonUtils.getNetworkTypeName(context),
                        CommonUtils.getOsVersion(),
                        App.appVersionCode);
        if (appInitTask == null) {
            return observable.doOnNext(new ResultConsumer(0, scene));
        }
        return observable.doOnNext(new DelegatingConsumer(scene, appInitTask, 0));
    }

    /**
     * Builds a new snapshot with trimmed text and publishes it with one volatile write, so later
     * reports carry this play's details.
     */
    public static void setPlayInfo(
            long vodId,
            String source,
            String vodName,
            String playFrom,
            String playTitle) {
        MediaInfo2 info = new MediaInfo2();
        info.source = trimText(source);
        info.vodId = vodId;
        info.vodName = trimText(vodName);
        info.playFrom = trimText(playFrom);
        info.playTitle = trimText(playTitle);
        playInfo = info;
    }

    /**
     * Sends the oldest queued report through an AppInitTask-backed observable, with "app_crash"
     * and "uncaught" as the defaults for missing fields. It does not remove the entry itself.
     */
    public static void reportPreviousCrash(App application) {
        org.json.JSONObject report = peekPendingReport(application);
        if (report == null) {
            return;
        }
        try {
            // blockingFirst holds the calling thread until the first result, or until the
            // two-second timeout throws. The timeout and any other error are swallowed.
            createReportObservable(
                            application,
                            report.optString("error_scene", "app_crash"),
                            report.optString("error_api", "Android"),
                            report.optString("error_message", "app crash"),
                            report.optString("error_content", ""),
                            report.optLong("vodId", 0),
                            report.optString("vod_name", ""),
                            report.optString("play_from", ""),
                            report.optInt("play_nid", 0),
                            report.optString("play_title", ""),
                            report.optString("error_code", "uncaught"),
                            new AppInitTask(application, 0))
                    .subscribeOn(Schedulers.io())
                    .timeout(2L, TimeUnit.SECONDS)
                    .blockingFirst();
        } catch (Throwable e) {
        }
    }

}
