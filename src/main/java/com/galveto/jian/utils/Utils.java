package com.galveto.jian.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Locale;
import java.util.regex.Pattern;

import okio.ByteString;

/**
 * Has only static members.
 */
public abstract class Utils {
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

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
}
