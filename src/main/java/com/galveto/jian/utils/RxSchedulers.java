/*
 * Groups unrelated static helpers: a status-to-boolean mapping, JSON and ObjectBox access, RxJava
 * scheduling, string concatenation, a snackbar shortcut, SparseArray writes, strings built and
 * passed to c_2.d, and code-to-name lookups. None of them keep state.
 */
package com.galveto.jian.utils;

public abstract class RxSchedulers {
    /**
     * Statuses 1 to 3 map to false, and 4 or 5 map to true.
     */
    public static boolean isValidStatus(int status) {
        switch (status) {
            case 1: case 2: case 3:
                return false;
            case 4:
                return true;
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * The default string is parsed before the lookup, so a non-numeric default throws
     * NumberFormatException even when the key exists. Note the argument order: obj, default, key.
     */
    public static int optIntOrDefault(org.json.JSONObject obj, String defaultVal, String key) {
        return obj.optInt(key, Integer.parseInt(defaultVal));
    }

    public static com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo createMonitorInfo(int status) {
        return new com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo().setStatus(status);
    }

    /**
     * Each call opens a fresh QueryBuilder on the entity's box, taken from the shared store held
     * by BoxStoreHolder.
     */
    public static <T> io.objectbox.query.QueryBuilder<T> queryFor(Class<T> entityClass) {
        return com.galveto.jian.utils.BoxStoreHolder.getBoxStore()
                .boxFor(entityClass).query();
    }

    /**
     * Applies IoMainTransformer through compose and returns the new Observable; nothing runs until
     * it is subscribed.
     */
    public static io.reactivex.Observable applySchedulers(io.reactivex.Scheduler target, io.reactivex.Observable source) {
        return source.compose(new api.IoMainTransformer(target));
    }

    public static String concatFile(String prefix, java.io.File file, String suffix) {
        return new StringBuilder(prefix).append(file).append(suffix).toString();
    }

    public static String concatException(String prefix, Exception e) {
        return new StringBuilder(prefix).append(e).toString();
    }

    /**
     * Appends to the caller's builder, changing its contents, and returns the full text.
     */
    public static String appendWithDeviceInfo(StringBuilder sb, String content) {
        sb.append(com.kwad.sdk.h_2.EI());
        sb.append(content);
        return sb.toString();
    }

    /**
     * The argument named suffix is written first, with the path after it.
     */
    public static String concatPath(okio.Path path, String suffix) {
        return new StringBuilder(suffix).append(path).toString();
    }

    public static void showSnackbar(int viewId, int color, com.galveto.jian.view.activity.PlayerActivity activity, String message) {
        com.galveto.jian.utils.AppHelper.showSnackbar(
                activity.getWindow().getDecorView().findViewById(viewId), message, color).show();
    }

    /**
     * Writes two entries into one raw SparseArray, the int under keyA and the Class under keyB, so
     * readers must know which key holds which type.
     */
    public static void putPair(int pair, android.util.SparseArray array, int keyA, int keyB, Class type) {
        array.put(keyA, pair);
        array.put(keyB, type);
    }

    public static void logInt(int value, String tag, String prefix) {
        com.kwad.sdk.core.d.c_2.d(prefix, new StringBuilder(tag).append(value).toString());
    }

    /**
     * Integer.toHexString writes lowercase digits with no prefix, e.g. 255 gives ff and -1 gives
     * ffffffff.
     */
    public static void logHex(int value, StringBuilder sb, String prefix) {
        sb.append(Integer.toHexString(value));
        com.kwad.sdk.core.d.c_2.d(prefix, sb.toString());
    }

    public static void checkNull(Object obj) {
        if (obj == null) {
            return;
        }
        throw new ClassCastException();
    }

    public static void logConcat(String sb, String tag, String prefix) {
        com.kwad.sdk.core.d.c_2.d(prefix, new StringBuilder(sb).append(tag).toString());
    }

    public static void logBoolean(String tag, String message, boolean value) {
        com.kwad.sdk.core.d.c_2.d(message, new StringBuilder(tag).append(value).toString());
    }

    /**
     * This and logAppendString change the builder they receive before passing its text on.
     */
    public static void logAppendInt(StringBuilder sb, int value, String message) {
        sb.append(value);
        com.kwad.sdk.core.d.c_2.d(message, sb.toString());
    }

    public static void logAppendString(StringBuilder sb, String value, String message) {
        sb.append(value);
        com.kwad.sdk.core.d.c_2.d(message, sb.toString());
    }

    /**
     * Maps codes 1 to 7 to names; any other code returns the four-letter string null, not a null
     * reference.
     */
    public static String getDnsResultName(int stage) {
        switch (stage) {
            case 1: return "UNKNOWN";
            case 2: return "NXDOMAIN";
            case 3: return "NXRRSET";
            case 4: return "DELEGATION";
            case 5: return "CNAME";
            case 6: return "DNAME";
            case 7: return "SUCCESSFUL";
            default: return "null";
        }
    }

    /**
     * Uses the same convention as getDnsResultName, for stages 1 to 6.
     */
    public static String getStageName(int stage) {
        switch (stage) {
            case 1: return "INITIALIZE";
            case 2: return "RESOURCE_CACHE";
            case 3: return "DATA_CACHE";
            case 4: return "SOURCE";
            case 5: return "ENCODE";
            case 6: return "FINISHED";
            default: return "null";
        }
    }
}
