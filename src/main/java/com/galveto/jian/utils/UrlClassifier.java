package com.galveto.jian.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public abstract class UrlClassifier {
    /**
     * Stored lowercase; tryOpenExternalApp lowercases the scheme before the lookup.
     */
    public static final HashSet<String> netDiskSchemes = new HashSet<>(Arrays.asList(
            "baiduyun", "bdnetdisk", "aliyunpan", "aliyundrive", "quark", "ucbrowser", "uclink"
    ));

    /**
     * Matched exactly and case-sensitively against the intent's package.
     */
    public static final HashSet<String> netDiskPackages = new HashSet<>(Arrays.asList(
            "com.baidu.netdisk",
            "com.alicloud.databox",
            "com.aliyun.aliyundrive",
            "com.quark.browser",
            "com.UCMobile"
    ));

    public static final HashSet<String> genericHostLabels = new HashSet<>(Arrays.asList(
            "ad", "ads", "asset", "assets", "cdn", "img", "image", "js", "static", "stat", "api", "open", "m"
    ));

    /**
     * Returns true only after an activity was started; empty input, a blocked link or a URI with
     * no scheme returns false.
     */
    public static boolean tryOpenExternalApp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || isBlockedScheme(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if ("intent".equalsIgnoreCase(scheme)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Clearing selector and component leaves resolution to action, data and package,
                // and masking the grant flags stops the started app from receiving URI permissions
                // from this app.
                intent.setSelector(null);
                intent.setComponent(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                String pkg = intent.getPackage();
                // Starts only when the package is listed and some activity resolves; otherwise
                // control falls through to return false.
                if (!TextUtils.isEmpty(pkg) && netDiskPackages.contains(pkg)
                        && intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception ignored) {
                return false;
            }
        } else {
            // Locale.US keeps the case mapping independent of the device locale.
            String scheme2 = scheme.toLowerCase(Locale.US);
            if (netDiskSchemes.contains(scheme2)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // CATEGORY_BROWSABLE limits the target to activities that accept links from a
                // browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            }
       }
        return false;
    }

    /**
     * Hands an http(s) link to the browser. Returns false, starting nothing, for other links or
     * when no app takes it.
     */
    public static boolean openExternalUrl(Context context, String url) {
        // Trimmed before the scheme check, so a link with leading spaces still counts as http.
        String link = url == null ? null : url.trim();
        if (context == null || !isHttpUrl(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A failing startActivity, for example when no app handles the link, is turned into false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns true, meaning do not open, for empty input, unlike isRiskyUrl, which returns false
     * there.
     */
    public static boolean isBlockedScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        String normalized = url.trim().toLowerCase(Locale.US);
        if (normalized.startsWith("market://") || normalized.startsWith("package:")) {
            // 拦截应用市场与安装包链接
            return true;
        }
        if (isRiskyUrl(normalized)) {
            return true;
        }

        if (normalized.startsWith("intent://")) {
            try {
                // Parses the original text rather than the lowercased copy, since lowercasing
                // would change mixed-case entries of netDiskPackages and stop them matching.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String pkg = intent.getPackage();
                // 只放行指向网盘应用、且数据地址与回退地址都不是安装包下载的 intent
                if (TextUtils.isEmpty(pkg) || !netDiskPackages.contains(pkg)) {
                    return true;
                }
                String dataUrl = intent.getDataString();
                // The fallback extra is checked too, since it can name a second address to open.
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (isRiskyUrl(dataUrl) || isRiskyUrl(fallbackUrl)) {
                    return true;
                }
            } catch (Exception ignored) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the text looks like an installer file or its host matches isKnownDownloadHost;
     * empty input or a parse failure gives false.
     */
    public static boolean isRiskyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isApkUrl(url)) {
            return true;
        }

        try {
            String host = Uri.parse(url.trim().toLowerCase(Locale.US)).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            return isKnownDownloadHost(host);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Substring tests on the lowercased host, so any host containing a listed fragment, as a
     * subdomain or inside a longer name, also matches.
     */
    public static boolean isKnownDownloadHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String value = host.toLowerCase(Locale.US);
        return value.contains("lanzou")
                || value.contains("lanzoui")
                || value.contains("lanzoux")
                || value.contains("lanzn")
                || value.contains("lanzoup")
                || value.contains("lanzov")
                || value.contains("lanzoub")
                || value.contains("fir.im")
                || value.contains("pgyer.com")
                || value.contains("coolapk.com")
                || value.contains("apkcombo.com")
                || value.contains("apkpure.com");
    }

    /**
     * The original URL gets the full risk check and the final URL only the file-name check, and
     * the MIME type must equal the Android package type after trimming, ignoring case.
     */
    public static boolean isApkDownload(String url, String finalUrl, String mimeType) {
        if (isRiskyUrl(url)) {
            return true;
        }
        if (isApkUrl(finalUrl)) {
            return true;
        }
        if (!TextUtils.isEmpty(mimeType) && "application/vnd.android.package-archive".equalsIgnoreCase(mimeType.trim())) {
            return true;
        }
        return false;
    }

    public static boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String lower = url.trim().toLowerCase(Locale.US);
        String[] exts = {".apk", ".xapk", ".apks", ".aab", ".ipa", ".exe", ".msi"};
        for (String ext : exts) {
            if (lower.endsWith(ext) || lower.contains(ext + "?") || lower.contains(ext + "#") || lower.contains(ext + "&") || lower.contains("filename=" + ext.substring(1))) {
                return true;
            }
        }

        // Uri.getPath decodes percent escapes and drops the query and fragment, so a path such as
        // "/app%2eapk" decodes to "/app.apk" and matches here though the raw text did not.
        try {
            Uri uri = Uri.parse(lower);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                for (String ext : exts) {
                    if (path.endsWith(ext)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Counts only ASCII a to z; uppercase and non-Latin letters are not counted, and empty or null
     * gives 0.
     */
    public static int countLowercaseLetters(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);
            if (c >= 'a' && c <= 'z') {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts ASCII 0 to 9 only; empty or null gives 0.
     */
    public static int countDigits(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);
            if (c >= '0' && c <= '9') {
                count++;
            }
        }
        return count;
    }

    /**
     * The host must be non-null and already lowercase, because endsWith is case-sensitive, so
     * "X.XYZ" does not match.
     */
    public static boolean hasSuspiciousTld(String host) {
        return host.endsWith(".cc")
                || host.endsWith(".xyz")
                || host.endsWith(".top")
                || host.endsWith(".vip")
                || host.endsWith(".icu")
                || host.endsWith(".cyou")
                || host.endsWith(".click")
                || host.endsWith(".link");
    }

    /** 至少 6 位，含 2 个以上数字、3 个以上小写字母，且数字与字母至少交替一次 */
    public static boolean hasMixedDigitsAndLetters(String val) {
        if (TextUtils.isEmpty(val) || val.length() < 6) {
            return false;
        }
        int digits = 0;
        int letters = 0;
        int switches = 0;
        // 0 means no digit or letter seen yet; other characters do not reset it, so "ab.12" still
        // counts a switch between b and 1.
        int lastType = 0;
        for (int i = 0; i < val.length(); i++) {
            char c = val.charAt(i);
            int type;
            if (c >= '0' && c <= '9') {
                digits++;
                type = 1;
            } else if (c >= 'a' && c <= 'z') {
                letters++;
                type = 2;
            } else {
                type = 0;
            }
            if (type != 0 && lastType != 0 && type != lastType) {
                switches++;
            }
            if (type != 0) {
                lastType = type;
            }
        }
        // "abc123" has 3 digits, 3 letters and one switch, so it passes; "abcdef1" fails with only
        // one digit, and uppercase letters never count.
        return digits >= 2 && letters >= 3 && switches >= 1;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
