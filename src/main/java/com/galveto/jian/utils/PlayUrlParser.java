/*
 * Resolves a play address into a PlayerItem and reports the result to a ParseCallback through
 * posts on a main-looper handler. fetchUrl sends the request with OkHttp, and PlayUrlCallback
 * reads the reply. If the reply already parses as a play item, it goes straight to dispatchItem.
 * Otherwise it is treated as Base64 AES-CBC ciphertext, which decryptAndParse decrypts before
 * calling dispatchItem. dispatchItem normalizes the JSON through buildPlayerItem and either posts
 * a success or, when the item lists jiexiUrls, schedules a task on the io scheduler. requestJson
 * is a separate entry point that returns a Single.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveto.jian.app.App;
import com.galveto.jian.base.PlayerItem;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import api.NetworkManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.internal.StringUtil;

import z3.c_2;
import z3.d;
import z3.g_2;

public abstract class PlayUrlParser {
    /**
     * Handler on the main looper. Failure reports and direct successes are posted through it,
     * whichever thread produced them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void reportFailure(ParseCallback callback, String msg) {
        // A null callback turns every failure report into a no-op.
        if (callback == null) {
            return;
        }
        mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(callback, msg, 18));
    }

    public static Single requestJson(String url, Map headers) {
        d builder = d.a(url);
        // Each header value is added to a per-key list in the builder's headers map. The list is
        // created on first use, and a value already present is skipped, so a duplicate pair is
        // kept only once.
        if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                HashMap headerMap = builder.headers;
                List list = (List) headerMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    headerMap.put(key, list);
                }
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
        }
        // Sets a max-age of ten minutes, so cached responses up to that age are acceptable.
        builder.cacheControl = new CacheControl.Builder().maxAge(10, TimeUnit.MINUTES).build();
        c_2 request = builder.a();
        request.responseType = JSONObject.class;
        request.cacheMode = 7;
        // Subscribes on the io scheduler. onErrorReturn replaces any error with the value from
        // ErrorToEmptyJsonFunction, so subscribers get a success instead of onError.
        return g_2.a(request).singleOrError().subscribeOn(Schedulers.io()).onErrorReturn(new ErrorToEmptyJsonFunction());
    }

    public static PlayerItem buildPlayerItem(String json, String userAgent) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Renames keys before parsing so that playUrl and snifferType fill the url and player_type
        // fields. The rename is a plain text replace over the whole string, values included.
        String normalized = json.replace("playUrl", "url").replace("snifferType", "player_type");
        PlayerItem item = null;
        // Text that is not valid JSON leaves item null. It then falls back to an empty item with
        // player_type 0, so plain text containing an address can still succeed.
        try {
            item = (PlayerItem) JSON.parseObject(normalized, PlayerItem.class);
        } catch (Exception unused) {
        }
        if (item == null) {
            item = new PlayerItem();
            item.player_type = 0;
        }
        // On every non-null return, headers is a map rather than null.
        if (item.headers == null) {
            item.headers = new HashMap<>();
        }
        if (!TextUtils.isEmpty(userAgent)) {
            if (item.headers == null) {
                item.headers = new HashMap<>();
            }
            // A non-empty userAgent overwrites any User-Agent that came from the JSON.
            item.headers.put("User-Agent", userAgent);
        }
        if (TextUtils.isEmpty(item.url)) {
            // If the JSON gave no url, Utils.extractUrl is tried on the whole normalized text.
            item.url = Utils.extractUrl(normalized);
        }
        List<String> list = item.jiexiUrls;
        boolean hasJx = (list == null || list.isEmpty()) ? false : true;
        // An item with an empty url is still returned when jiexiUrls has an entry; dispatchItem
        // decides what happens next.
        if (TextUtils.isEmpty(item.url) && !hasJx) {
            return null;
        }
        return item;
    }

    public static void dispatchItem(String url, String userAgent, ParseCallback callback) {
        // The url argument holds the text to parse: a reply body, decrypted JSON, or a redirected
        // media address, depending on the caller.
        if (TextUtils.isEmpty(url)) {
            reportFailure(callback, "解析失败：返回内容为空");
            return;
        }
        try {
            PlayerItem item = buildPlayerItem(url, userAgent);
            if (item == null) {
                reportFailure(callback, "播放地址为空");
                return;
            }
            List<String> list = item.jiexiUrls;
            // An item with jiexiUrls still needs its own url. When it has one, the item, user
            // agent and callback go to a task on the io scheduler instead of being posted as a
            // success here.
            if (list != null && !list.isEmpty()) {
                if (TextUtils.isEmpty(item.url)) {
                    reportFailure(callback, "播放地址为空");
                } else {
                    Schedulers.io().scheduleDirect(new androidx.media3.common.util.f_2(9, item, userAgent, callback));
                }
                return;
            }
            if (TextUtils.isEmpty(item.url)) {
                reportFailure(callback, "播放地址为空");
                return;
            }
            // A null callback skips the success post; failure reports already ignore null inside
            // reportFailure.
            if (callback == null) {
                return;
            }
            mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(callback, item, 19));
        } catch (Exception e) {
            // Any exception while building or dispatching becomes a failure report carrying the
            // exception's message.
            reportFailure(callback, "解析异常: " + e.getMessage());
        }
    }

    public static void decryptAndParse(String response, String userAgent, ParseCallback callback) {
        if (TextUtils.isEmpty(response)) {
            reportFailure(callback, "解析失败：返回内容为空");
            return;
        }
        String content = response == null ? "" : response.trim();
        // the encrypted payload may be wrapped in a JSON object
        if (!TextUtils.isEmpty(content) && content.startsWith("{")) {
            try {
                JSONObject obj = JSON.parseObject(content);
                // The fields are tried in this order, and the first non-empty string wins. For
                // example, {"url":"abc","data":"xyz"} yields xyz. If no field is set, or parsing
                // throws, the whole trimmed text is kept.
                String[] fields = {"data", "url", "playUrl", "result"};
                for (int i = 0; i < 4; i++) {
                    String value = obj.getString(fields[i]);
                    if (!TextUtils.isEmpty(value)) {
                        content = value.trim();
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        String decryptedJson = null;
        if (!TextUtils.isEmpty(content)) {
            String encrypted = content.trim();
            // Strips one layer of matching double or single quotes. For example, 'abc' becomes
            // abc, but a text that only begins with a quote is left unchanged.
            if (encrypted.length() >= 2) {
                char first = encrypted.charAt(0);
                char last = encrypted.charAt(encrypted.length() - 1);
                if (first == '\"' && last == '\"' || first == '\'' && last == '\'') {
                    encrypted = encrypted.substring(1, encrypted.length() - 1);
                }
            }
            // Uses AES in CBC mode with PKCS5 padding, with key and IV taken from the UTF-8 bytes
            // of the two literals. Mode 2 is Cipher.DECRYPT_MODE and Base64 flag 0 is
            // Base64.DEFAULT. Bad Base64, a wrong block length or a padding error all leave
            // decryptedJson null.
            try {
                SecretKeySpec key = new SecretKeySpec("SRK#e%4UYtU#KiEo*vsPqpr0cC4bxAQW".getBytes(StandardCharsets.UTF_8), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(2, key, new IvParameterSpec("o6sYmm*x5hn#rcCt".getBytes(StandardCharsets.UTF_8)));
                byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, 0));
                decryptedJson = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        }
        // Null or empty output from decryption is reported as a failure instead of being thrown.
        if (TextUtils.isEmpty(decryptedJson)) {
            reportFailure(callback, "解析失败：加密内容无效");
        } else {
            dispatchItem(decryptedJson, userAgent, callback);
        }
    }

    public static void fetchUrl(Context context, String url, Map bodyHeaders, String userAgent, boolean followRedirect, ParseCallback callback) {
        // When App.checkProxyAndStart returns true, the method returns without fetching or
        // reporting, so the callback hears nothing.
        if (App.checkProxyAndStart()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            reportFailure(callback, "播放地址为空");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        // Only headers with a non-empty name and a non-blank value are added; null or empty names
        // are skipped.
        if (bodyHeaders != null && !bodyHeaders.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) bodyHeaders.entrySet()) {
                if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey())
                        && !StringUtil.isBlank((String) entry.getValue())) {
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        // OkHttp's enqueue runs PlayUrlCallback on its own worker thread, not on the caller's
        // thread.
        NetworkManager.buildClient(context, NetworkManager.hostCookieJar, null, false, true).newCall(builder.build()).enqueue(new PlayUrlCallback(callback, followRedirect, userAgent));
    }

    /**
     * The answer of a parse address fetched by fetchUrl, handed to its ParseCallback on
     * the main thread. With followRedirect, a reply redirected to a media address gives that address
     * as the play url. Otherwise the body is read: one that gives a play item (JSON or a text with a
     * url) is dispatched as it is, any other is taken as the encrypted form.
     */
    public static final class PlayUrlCallback implements Callback {
        public final ParseCallback callback;
        public final boolean followRedirect;
        public final String userAgent;

        public PlayUrlCallback(ParseCallback callback, boolean followRedirect, String userAgent) {
            this.callback = callback;
            this.followRedirect = followRedirect;
            this.userAgent = userAgent;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures such as timeouts or refused connections end in a failure report
            // carrying the exception message.
            reportFailure(callback, "解析失败：" + e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            // try-with-resources closes the response on every path, including the early returns.
            try (Response reply = response) {
                String finalUrl = reply.request().url().toString();
                // Requires that a redirect happened (priorResponse is non-null) and that
                // Utils.isMedia accepts the final address. The body is not read in that case.
                if (followRedirect && reply.priorResponse() != null && Utils.isMedia(finalUrl)) {
                    dispatchItem(finalUrl, userAgent, callback);
                    return;
                }
                if (!reply.isSuccessful() || reply.body() == null) {
                    reportFailure(callback, "解析失败：HTTP " + reply.code());
                    return;
                }
                String body = reply.body().string();
                // buildPlayerItem runs here only as a test, then again inside dispatchItem. Any
                // body that yields no item goes to decryption.
                if (buildPlayerItem(body, userAgent) != null) {
                    dispatchItem(body, userAgent, callback);
                } else {
                    decryptAndParse(body, userAgent, callback);
                }
            } catch (IOException e) {
                // Also catches an IOException thrown while reading the body.
                reportFailure(callback, "解析失败：" + e.getMessage());
            }
        }
    }
}
