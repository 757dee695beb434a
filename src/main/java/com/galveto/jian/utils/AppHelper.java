package com.galveto.jian.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.galveto.jian.base.Video;
import com.galveto.jian.bean.WebPlugin;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okio.ByteString;

/**
 * Has only static members. The API protocol's part: the request keys RequestSigner reads (A
 * encrypts the body with AES-128-GCM, B signs it with HMAC-SHA256), the service sign and the uid
 * cipher SignatureInterceptor adds, and the reply decryption the JSON converter uses. Besides, the
 * helpers the screens share: snackbars, Glide managers, avatars, the short-drama entry, device
 * and cache names.
 */
public abstract class AppHelper {
    /**
     * The AES-128-GCM key of request and reply bodies, Base64.
     */
    public static final String encodedKeyA = "g4ARHDE6YTanAPJestEJFQ==";
    /**
     * The HMAC-SHA256 key of the request signature, Base64.
     */
    public static final String encodedKeyB = "BJPC0KQG7rGzVLW6LDVJ2dpfHbyTbJ/zoh2EGi9W7Ak=";
    /**
     * The number of bundled avatars, avatar_01 to avatar_186.
     */
    public static final int AVATAR_COUNT = 186;
    /**
     * The last plugin list that held plugins, shown again when a later load fails or the find
     * tab redraws.
     */
    public static WebPlugin webPluginCache;

    public static byte[] decodeKeyBytes(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    /**
     * MD5 of service, version code and time joined by '&', e.g. "Jww.Vod.VodType&12&1700000000000".
     */
    public static String buildApiSign(String service, String versionCode, String time) {
        return Utils.stringToMD5(service + "&" + versionCode + "&" + time);
    }

    /**
     * AES/CBC/PKCS5 of the UTF-8 text, Base64 without wrapping. Key and IV are padded with '0' or
     * cut to 16 characters.
     */
    public static String encryptAesCbc(String text, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit16(key), "AES"), new IvParameterSpec(fit16(iv)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Decrypts a reply's hex nonce, ciphertext and tag with key A. Returns null when the parts
     * are not hex or the tag does not match.
     */
    public static String decryptGcm(String nonce, String data, String tag) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] key = Arrays.copyOf(decodeKeyBytes(encodedKeyA), 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, ByteString.decodeHex(nonce).toByteArray()));
            byte[] sealed = ByteString.decodeHex(data + tag).toByteArray();
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] fit16(String text) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A snackbar in the app's style (SnackbarUtils), not yet shown.
     */
    public static Snackbar showSnackbar(View anchor, String message, int duration) {
        return SnackbarUtils.make(anchor, message, duration);
    }

    /**
     * Same as showSnackbar.
     */
    public static Snackbar makeSnackbar(View anchor, String message, int duration) {
        return SnackbarUtils.make(anchor, message, duration);
    }

    /**
     * The fragment's Glide requests, paused and resumed with the list's scrolling.
     */
    public static RequestManager getFragmentGlideManager(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * The activity's Glide requests.
     */
    public static RequestManager getActivityGlideManager(FragmentActivity activity) {
        return Glide.with(activity);
    }

    /**
     * Adds the file unless it is null or already listed.
     */
    public static void addFileIfAbsent(List<File> files, File file) {
        if (file != null && !files.contains(file)) {
            files.add(file);
        }
    }

    /**
     * Runs the adapter update at once, or posts it when the list is in the middle of a layout,
     * where RecyclerView refuses notify calls.
     */
    public static void postWhenNotComputing(RecyclerView recyclerView, Runnable task) {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(task);
        } else {
            task.run();
        }
    }

    /**
     * The avatar number shown for a user: the chosen id when it is 1 to AVATAR_COUNT, otherwise
     * one derived from the user name, so a user keeps the same avatar; 1 without a name.
     */
    public static int avatarIndex(int avatarId, String userName) {
        if (avatarId >= 1 && avatarId <= AVATAR_COUNT) {
            return avatarId;
        }
        if (TextUtils.isEmpty(userName)) {
            return 1;
        }
        return (userName.hashCode() & Integer.MAX_VALUE) % AVATAR_COUNT + 1;
    }

    /**
     * The drawable avatar_NN of avatarIndex, e.g. avatar_07 for id 7.
     */
    public static int getAvatarResId(View view, int avatarId, String userName) {
        Context context = view.getContext();
        String name = String.format(Locale.US, "avatar_%02d", avatarIndex(avatarId, userName));
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Shows the user's picture when the URL is http(s), otherwise the bundled avatar, cropped to
     * a circle; the bundled avatar also stands in while loading and on failure.
     */
    public static void loadAvatar(ImageView view, String url, int avatarId, String userName) {
        if (view == null) {
            return;
        }
        int avatar = getAvatarResId(view, avatarId, userName);
        boolean remote = !TextUtils.isEmpty(url) && url.trim().toLowerCase(Locale.US).startsWith("http");
        Glide.with(view).load(remote ? url.trim() : (Object) avatar).circleCrop()
                .placeholder(avatar).error(avatar).into(view);
    }

    /**
     * The client description sent in reports and used as a fallback name, e.g.
     * "JWW/1.2.0 (Android 14; Pixel 8)".
     */
    public static String buildUserAgent(Context context) {
        return "JWW/" + Utils.getversionName(context) + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }

    /**
     * The URL with its host replaced and scheme, port, path and query kept; unchanged when it is
     * not an http(s) URL.
     */
    public static String replaceUrlHost(String url, String host) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : parsed.newBuilder().host(host).build().toString();
    }

    /**
     * True for an http(s) URL on this device itself (127.0.0.1, localhost, 0.0.0.0, ::1), which
     * a cast receiver cannot reach.
     */
    public static boolean isLocalHttpUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
        if (parsed == null) {
            return false;
        }
        String host = parsed.host();
        return host.equals("127.0.0.1") || host.equals("localhost") || host.equals("0.0.0.0") || host.equals("::1");
    }

    /**
     * Opens the video in the short-drama tab of MainActivity (/main/videos), which reads these
     * extras in handleNavigationIntent.
     */
    public static void openShortVideo(Context context, Video video) {
        openShortTab(context, video.getVod_id(), video.getVod_name(), video.getVod_pic(), video.getVod_serial());
    }

    /**
     * Opens a "short" play record in the short-drama tab, at the episode it stores.
     */
    public static void openShortRecord(Context context, PlayRecordInfo record) {
        openShortTab(context, record.record_vod_id, record.record_name, record.record_poster, record.record_time);
    }

    private static void openShortTab(Context context, long vodId, String name, String poster, String serial) {
        ARouter.getInstance().build("/main/videos")
                .withString("target_tab", "short")
                .withBoolean("open_short_record", true)
                .withLong("short_video_id", vodId)
                .withString("short_video_name", name)
                .withString("short_video_poster", poster)
                .withString("short_video_serial", serial)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text; "" for null or empty text.
     */
    public static String sha1Hex(String text) {
        return TextUtils.isEmpty(text) ? "" : ByteString.encodeUtf8(text).sha1().hex();
    }

    /**
     * Settings.Secure.ANDROID_ID, or null when the device has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A folder of that name in the app's cache.
     */
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * The folder's absolute path, "" for null.
     */
    public static String getDirPath(File dir) {
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The player's disk cache, the folder IjkPlayer caches into.
     */
    public static File getPlayerCacheDir(Context context) {
        return getCacheFile(context, "ijk");
    }
}
