package com.galveto.jian.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okio.ByteString;

/**
 * Has only static members.
 */
public abstract class Utils {
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
    /**
     * Lower-case extensions of video files, without the dot.
     */
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "mkv", "avi", "flv", "webm", "mov", "wmv", "rmvb", "rm", "3gp", "m4v", "mpg", "mpeg",
            "m3u8", "f4v", "vob"));
    /**
     * Video extensions plus audio ones: what a torrent or a sniffed URL may hold as media.
     */
    private static final Set<String> MEDIA_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "aac", "flac", "wav", "ogg", "m4a", "ape", "wma"));

    static {
        MEDIA_EXTENSIONS.addAll(VIDEO_EXTENSIONS);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text, 32 characters; "" for null.
     */
    public static String stringToMD5(String text) {
        if (text == null) {
            return "";
        }
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /**
     * SHA-1 of the app's first signing certificate as upper-case hex pairs joined by ':', or ""
     * when the package has no signature.
     */
    @SuppressWarnings("deprecation")
    public static String sHA1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            String hex = ByteString.of(signatures[0].toByteArray()).sha1().hex().toUpperCase(Locale.US);
            return hex.replaceAll("(..)(?!$)", "$1:");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The name the app is installed under (its package name).
     */
    public static String getApkName(Context context) {
        return context.getPackageName();
    }

    /**
     * True for hosts that only the system resolver knows: IP literals and names without a dot
     * such as localhost.
     */
    public static boolean domainCheck(String host) {
        return host == null || host.indexOf('.') < 0 || host.indexOf(':') >= 0 || IPV4.matcher(host).matches();
    }

    /**
     * True when the text is an optionally signed run of digits, e.g. "12" or "-3"; false for null.
     */
    public static boolean isInteger(String text) {
        return text != null && text.matches("[-+]?\\d+");
    }

    /**
     * Loads a URL, a resource id or a file into the view, through the fragment's Glide manager
     * while the fragment is added and through the view's otherwise. A placeholder of 0 sets none.
     */
    public static void showImageView(Fragment fragment, ImageView imageView, Object model, int placeholder) {
        if (imageView == null) {
            return;
        }
        RequestBuilder<?> request = glideFor(fragment, imageView).load(model);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    /**
     * showImageView cropped to a circle, as avatars are shown.
     */
    public static void showCircleCropImageView(Fragment fragment, ImageView imageView, Object model, int placeholder) {
        if (imageView == null) {
            return;
        }
        RequestBuilder<?> request = glideFor(fragment, imageView).load(model).circleCrop();
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    private static RequestManager glideFor(Fragment fragment, ImageView imageView) {
        return fragment != null && fragment.isAdded() ? Glide.with(fragment) : Glide.with(imageView);
    }

    /**
     * A Glide model for an image URL that sends the page's origin as Referer, e.g.
     * "https://img.example/a.jpg" with "Referer: https://img.example/", for hosts that refuse
     * images linked from elsewhere.
     */
    public static GlideUrl buildGlideUrlWithHeaders(String url) {
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getAuthority())) {
            headers.addHeader("Referer", uri.getScheme() + "://" + uri.getAuthority() + "/");
        }
        return new GlideUrl(url, headers.build());
    }

    /**
     * True when the activity is null, finishing or destroyed, so nothing should touch its views.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Resolves a playlist line or a Location header against the URL it came from: absolute URLs
     * stay, "/a.ts" keeps the base's scheme and host, "a.ts" replaces the base's last path
     * segment. A base that is no http(s) URL returns the reference unchanged.
     */
    public static String getUrl(Uri base, String reference) {
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base.toString());
        HttpUrl resolved = baseUrl == null || reference == null ? null : baseUrl.resolve(reference.trim());
        return resolved == null ? reference : resolved.toString();
    }

    /**
     * Whole percent done, 0 to 100; 0 while the total is unknown (0 or less).
     */
    public static int getProgress(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, done * 100 / total));
    }

    /**
     * Bytes per second over the interval as the download list shows it: "512K/S", "1.5M/S", and
     * "0K/S" for an empty or non-positive interval.
     */
    public static String getSpeed(long bytes, long millis) {
        if (bytes <= 0 || millis <= 0) {
            return "0K/S";
        }
        double kilobytes = bytes * 1000d / millis / 1024d;
        if (kilobytes < 1024) {
            return String.format(Locale.US, "%dK/S", (long) kilobytes);
        }
        return String.format(Locale.US, "%.1fM/S", kilobytes / 1024d);
    }

    /**
     * A byte count in the largest fitting unit: "512B", "1.50KB", "12.34MB", "1.02GB".
     */
    public static String getSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * A transfer rate in bytes per second, formatted as getSize; callers add "/s".
     */
    public static String getSpeedSize(long bytesPerSecond) {
        return getSize(bytesPerSecond);
    }

    /**
     * The app's own folder on shared storage (Android/data/&lt;package&gt;/files), which needs no
     * permission; the internal files folder when no shared storage is mounted.
     */
    public static String getNormalSDCardPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The download folder used when the chosen one is unset or not writable: "download" under
     * getNormalSDCardPath, always writable by the app.
     */
    public static String getDefaultDownloadPath(Context context) {
        return new File(getNormalSDCardPath(context), "download").getAbsolutePath();
    }

    /**
     * Creates the folder when missing; true when it then exists and the app can write in it.
     */
    public static boolean ensureWritableDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        return dir.canWrite();
    }

    /**
     * The index-th candidate name in the folder: "a.mp4" for 0, "a(1).mp4" for 1 and so on.
     * Returns null when that name is taken, so callers try the next index. With create the
     * file is made empty to reserve the name; a folder that cannot be written to still yields
     * the file, and the write that follows reports the error.
     */
    public static File newFile(String dir, String fileName, int index, boolean create) {
        String name = fileName;
        if (index > 0) {
            int dot = fileName.lastIndexOf('.');
            name = dot > 0 ? fileName.substring(0, dot) + "(" + index + ")" + fileName.substring(dot)
                    : fileName + "(" + index + ")";
        }
        File file = new File(dir, name);
        if (file.exists()) {
            return null;
        }
        if (create) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (!file.createNewFile()) {
                    return null;
                }
            } catch (IOException | SecurityException ignored) {
            }
        }
        return file;
    }

    /**
     * The text after the last dot of a name, "" when there is none: "a.Torrent" gives "Torrent".
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * True for a video file extension given without the dot, in any case.
     */
    public static boolean isVideoFile(String extension) {
        return extension != null && VIDEO_EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }

    /**
     * True when a file name or a URL path ends in a video or audio extension. A URL's query and
     * fragment are ignored, so "https://a/b.m3u8?t=1" counts.
     */
    public static boolean isMedia(String nameOrUrl) {
        if (TextUtils.isEmpty(nameOrUrl)) {
            return false;
        }
        String path = nameOrUrl;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String extension = getFileExtension(path.substring(path.lastIndexOf('/') + 1));
        return MEDIA_EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }

    /**
     * The picked document as a file: a file:// URI as it is, any other URI copied into the
     * cache under its display name. Null when the URI cannot be read.
     */
    public static File uriToFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, new File(name).getName());
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            if (input == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    /**
     * The first http(s) URL in the text, "" when there is none; JSON-escaped slashes are undone.
     */
    public static String extractUrl(String text) {
        List<String> urls = UrlExtractor.extractUrls(text);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyUrl(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        }
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The proxy gate: true when an HTTP proxy is set, either as the system properties
     * http.proxyHost or https.proxyHost or as the default proxy of the active network (a Wi-Fi
     * proxy).
     */
    public static boolean isWifiProxy(Context context) {
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                || !TextUtils.isEmpty(System.getProperty("https.proxyHost"))) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo proxy = manager == null ? null : manager.getDefaultProxy();
        return proxy != null && !TextUtils.isEmpty(proxy.getHost());
    }

    /**
     * The network type as DownService and NetStateChangeReceiver read it: -1 no network, 1 Wi-Fi
     * or another unmetered network, 2 mobile data below 4G or another metered network, 3 mobile
     * data on 4G or 5G.
     */
    @SuppressWarnings("deprecation")
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR ? 3 : 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        return manager.isActiveNetworkMetered() ? 2 : 1;
    }

    /**
     * True when some network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        return getAPNType(context) != -1;
    }

    /**
     * Same as isNetworkConnected.
     */
    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The installed version code; 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The installed version name, e.g. "1.2.0"; "" when the package cannot be read.
     */
    public static String getversionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
