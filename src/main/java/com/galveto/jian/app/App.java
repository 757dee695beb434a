/*
 * Acts as the process-wide Application. onCreate installs itself as the crash handler and
 * initialises routing and persisted settings. If Utils.isWifiProxy reports true, it runs a
 * one-time main-thread task and stops; otherwise it goes on to lifecycle tracking, background init
 * tasks and a shared view pool. Most state lives in static fields guarded by AtomicBoolean or
 * volatile flags, so the helpers can be called from any thread and one-shot steps such as ARouter
 * init, settings load, native library load, the proxy check and login start are not repeated.
 * Native P2P and download libraries are gated on page size and CPU ABI. uncaughtException stores a
 * pending crash report before it kills the process.
 */
package com.galveto.jian.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.a_2;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.ADLock;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.Cookies;
import com.galveto.jian.base.User;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.base.Video;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.AppInitTask;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.utils.LoginObserver;
import com.galveto.jian.utils.MediaInfo2;
import com.galveto.jian.utils.ResultConsumer;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.p2p.P2PClass;
import com.tencent.smtt.sdk.QbSdk;
import com.xunlei.downloadlib.XLTaskHelper;

import api.NetworkManager;

import app.adapter.MultiRoleAdapter;

import callbacks.LifecycleTracker;
import callbacks.X5InitCallback;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.LogOutputStream;

import tasks.MainThreadRunnable;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registered as the default uncaught-exception handler in onCreate, which also sets instance.
 * Static helpers that need instance return early or fall back while it is still null.
 */
public class App extends Application implements Thread.UncaughtExceptionHandler {
    public static App instance;
    public static RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Set by the first uncaught exception. A second one arriving while it is set skips reporting
     * and kills the process at once.
     */
    public final AtomicBoolean crashing = new AtomicBoolean(false);
    public static P2PClass p2pClient;
    public static com.galveto.jian.base.AppHost appHost;
    public static com.galveto.jian.base.UserSettings userSettings;
    public static User currentUser;
    public static int appVersionCode = 0;
    public static String appVersionName = "0.0.0";
    public static float scaleFactor;
    public static String processSuffix = "";
    public static AppUpdate appUpdate;
    /**
     * Compared with SystemClock.elapsedRealtime() in scheduleProxyCheck, so it counts milliseconds
     * since boot, not wall-clock time.
     */
    public static volatile long lastProxyCheckTime;
    /**
     * Used by shouldShowRewardAd: ONE_HOUR shifts the date string so a day starts at 01:00, and
     * TWELVE_HOURS is the minimum gap after a reward taken that day.
     */
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long TWELVE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(12);

    /**
     * Each non-main process gets its own WebView data directory. For example,
     * "com.galveto.jian:remote" becomes ":remote" and then "_remote". The main process and empty
     * tags are left alone, and any failure is swallowed.
     */
    public static void setWebViewDataSuffix(App app) {
        try {
            // Application.getProcessName exists only from API 28, so on older releases the call
            // throws and ends in the catch below.
            String currentProcessName = Application.getProcessName();
            if (currentProcessName != null && !app.getPackageName().equals(currentProcessName)) {
                String processTag = currentProcessName.replace(app.getPackageName(), "").replaceAll("[^A-Za-z0-9_]", "_");
                if (!TextUtils.isEmpty(processTag)) {
                    WebView.setDataDirectorySuffix(processTag);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns QbSdk's X5 core load-help text trimmed, or an empty string when the SDK returns null
     * or throws.
     */
    public static String getX5CoreLoadHelp(App app) {
        try {
            String loadHelp = QbSdk.getX5CoreLoadHelp(app.getApplicationContext());
            if (loadHelp != null) {
                return loadHelp.trim();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static String appChannel = "";
    public static long lastActiveTime;

    /**
     * Each flag is set only after its guarded work succeeds, inside the App.class lock. The
     * unlocked get() is a fast path, and the second check inside the lock stops two threads from
     * both initialising.
     */
    public static final AtomicBoolean arouterInitDone = new AtomicBoolean(false);
    public static final AtomicBoolean settingsInitDone = new AtomicBoolean(false);

    /**
     * Takes an Application from the context itself, then its application context, then the static
     * instance. If none is found the flag stays false, so a later call can retry. Route tables are
     * registered before ARouter.init so init finds them.
     */
    public static void initArouter(Context context) {
        if (context == null || arouterInitDone.get()) {
            return;
        }
        synchronized (App.class) {
            if (arouterInitDone.get()) {
                return;
            }
            Context appContext = context.getApplicationContext();
            Application app = null;
            if (context instanceof Application) {
                app = (Application) context;
            } else if (appContext instanceof Application) {
                app = (Application) appContext;
            } else if (instance != null) {
                app = instance;
            }
            if (app != null) {
                registerRouteTables();
                ARouter.init(app);
                arouterInitDone.set(true);
            }
        }
    }

    /**
     * Hands ARouter the route tables that arouter-compiler generated (the app's and ARouter's own),
     * as its build plugin would: without it ARouter looks for them by scanning the installed dex,
     * which a JVM host such as Robolectric doesn't have. A table that is absent is skipped.
     */
    public static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Initialises Hawk and the ObjectBox store, then loads the first stored UserSettings row into
     * userSettings and applies its night-theme choice. When no row is stored, a fresh UserSettings
     * is used in memory and nothing here writes it back. A null context returns without setting
     * the flag; a null application context throws NullPointerException with the message "Context".
     */
    public static void initAppSettings(Context context) {
        if (context == null || settingsInitDone.get()) {
            return;
        }
        synchronized (App.class) {
            if (settingsInitDone.get()) {
                return;
            }
            Context appContext = context.getApplicationContext();
            Objects.requireNonNull(appContext, "Context");
            Hawk.init(appContext.getApplicationContext()).build();

            BoxStoreHolder.initBoxStore(appContext);
            com.galveto.jian.base.UserSettings userSettings1 = BoxStoreHolder.getBoxStore().boxFor(com.galveto.jian.base.UserSettings.class).query().build().findFirst();
            if (userSettings1 == null) {
                userSettings1 = new com.galveto.jian.base.UserSettings();
            }
            userSettings = userSettings1;
            AppCompatDelegate.setDefaultNightMode(userSettings1.isNightTheme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            settingsInitDone.set(true);
        }
    }

    public static final AtomicBoolean startupGuardDone = new AtomicBoolean(false);
    public static final AtomicBoolean proxyCheckDone = new AtomicBoolean(false);

    /**
     * Needs pages under 16 KB, a primary ABI other than x86 or x86_64, and an ARM ABI somewhere in
     * the list. The first ARM ABI found ends the loop with P2PClass.isNativeAvailable(). Example:
     * 4096-byte pages and ABIs {arm64-v8a, armeabi-v7a} return isNativeAvailable(); 16384-byte
     * pages or a primary x86_64 return false without the native check.
     */
    public static boolean isP2PSupported() {
        long pageSize = getPageSize();
        if (pageSize < 16384) {
            String[] abi32 = Build.SUPPORTED_ABIS;
            if (abi32.length != 0) {
                String currentAbi = abi32[0];
                if (!"x86".equals(currentAbi) && !"x86_64".equals(currentAbi)) {
                    for (String abi1 : abi32) {
                        if ("arm64-v8a".equals(abi1) || "armeabi-v7a".equals(abi1)) {
                            if (P2PClass.isNativeAvailable()) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Queues a_2(9) on the io scheduler once. It is skipped on 16 KB-page devices and once the
     * library has loaded or a load was attempted. From API 29 (Q) the delay is raised to at least
     * a minute, so a call with 5000 ms waits 60000 ms; on older releases a negative delay becomes
     * 0.
     */
    public static void scheduleLibLoad(long delayMs) {
        if (getPageSize() >= 16384) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            delayMs = Math.max(delayMs, 60_000L);
        }
        if (!nativeLoaded && !nativeLoadAttempted && !libLoadScheduled) {
            // Set before scheduling so that a later call, arriving before the task runs, does not
            // queue a second load.
            libLoadScheduled = true;
            Schedulers.io().scheduleDirect(new a_2(9), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Held by loadNativeLibraries so that nativeLoadAttempted and nativeLoaded change together
     * under one lock.
     */
    public static final Object nativeLoadLock = new Object();

    /**
     * Runs a_2(10) on the io scheduler after the delay, and only when isP2PSupported() holds.
     * p2pScheduled stays true afterwards, so later calls do nothing even with a different delay.
     */
    public static void scheduleP2PTask(long delayMs) {
        if (!isP2PSupported() || p2pScheduled) {
            return;
        }
        p2pScheduled = true;
        Schedulers.io().scheduleDirect(new a_2(10), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /**
     * Three gates apply in order: a check already claimed, fewer than 2000 ms since
     * lastProxyCheckTime, and the compareAndSet that lets only one caller win. proxyCheckDone is
     * never cleared in this class, so at most one a_2(11) task is queued per process.
     */
    public static void scheduleProxyCheck(App app) {
        if (app == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (proxyCheckDone.get()) {
            return;
        }
        if (now - lastProxyCheckTime < 2_000L) {
            return;
        }
        if (!proxyCheckDone.compareAndSet(false, true)) {
            return;
        }
        Schedulers.io().scheduleDirect(new a_2(11));
    }

    /**
     * Marks deferredStarted under the App.class lock and posts a_2(4) to the main looper with no
     * delay, so even a main-thread caller gets it on a later loop turn. Nothing happens before
     * onCreate sets instance or while startupPending is true.
     */
    public static void postStartupTask() {
        if (instance == null || deferredStarted || startupPending) {
            return;
        }
        synchronized (App.class) {
            if (instance == null || deferredStarted || startupPending) {
                return;
            }
            deferredStarted = true;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new a_2(4), 0L);
    }

    public static final AtomicBoolean loginStarted = new AtomicBoolean(false);

    public static void runOnMainThreadOnce() {
        // loginStarted is claimed before any work, so only the first caller after instance is set
        // runs MainThreadRunnable(2). A call before instance exists leaves the flag false.
        if (instance == null || !loginStarted.compareAndSet(false, true)) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable task = new MainThreadRunnable(2, mainHandler);
        // Runs the task inline when already on the main thread and posts it otherwise, so it
        // always executes on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    // The native download library is only loaded on devices with pages smaller than 16 KB.
    public static boolean loadNativeLibraries() {
        if (getPageSize() >= 16384) {
            return false;
        }
        if (nativeLoaded) {
            return true;
        }
        synchronized (nativeLoadLock) {
            if (nativeLoaded) {
                return true;
            }
            if (nativeLoadAttempted) {
                return false;
            }
            // Marked before the attempt, so any failure (no ABI list, no matching ABI, a Throwable
            // from init) is final: later calls return false without retrying.
            nativeLoadAttempted = true;
            try {
                String[] p2pAbiList = XLTaskHelper.getSupportABI();
                if (p2pAbiList == null || p2pAbiList.length == 0) {
                    return false;
                }
                boolean p2pAbiOk = false;
                // Succeeds when any device ABI appears in the library's list. Example: device
                // {arm64-v8a, armeabi-v7a} and list {armeabi-v7a} match on the second device ABI.
                for (String deviceAbi : Build.SUPPORTED_ABIS) {
                    for (String p2pAbi : p2pAbiList) {
                        if (deviceAbi.equals(p2pAbi)) {
                            p2pAbiOk = true;
                            break;
                        }
                    }
                    if (p2pAbiOk) {
                        break;
                    }
                }
                if (!p2pAbiOk) {
                    return false;
                }
                // Passes the static instance, so this has to run after onCreate has set it.
                XLTaskHelper.init(instance);
                nativeLoaded = true;
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Creates the shared P2PClass lazily and returns it. Returns null when P2P is unsupported or
     * the constructor throws; in that case the next call tries again.
     */
    public static P2PClass getP2PClient() {
        if (!isP2PSupported()) {
            return null;
        }
        boolean needCreate = false;
        try {
            if (p2pClient == null) {
                needCreate = true;
            }
        } catch (Throwable ignored) {
            return null;
        }
        if (needCreate) {
            try {
                p2pClient = new P2PClass();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return p2pClient;
    }

    public static String getHost() {
        return appHost != null ? appHost.host : "";
    }

    public static int getShortTypeId() {
        // Falls back to 24 when there is no host config or its shortTypeId is zero or negative.
        return appHost != null && appHost.shortTypeId > 0 ? appHost.shortTypeId : 24;
    }

    public static boolean isShortDramaEnabled() {
        // All three conditions must hold: shortStatus equal to 1, a positive shortTypeId and a
        // non-empty host.
        return appHost != null &&
                appHost.shortStatus == 1 &&
                appHost.shortTypeId > 0 && !TextUtils.isEmpty(App.getHost());
    }

    /**
     * A video is short when short drama is enabled and its type is the short type id.
     */
    public static boolean isShortVideo(Video video) {
        // The video is dereferenced only when short drama is enabled, because && short-circuits. A
        // null argument therefore throws NullPointerException only in that case.
        return isShortDramaEnabled() && video.getType_id() == getShortTypeId();
    }

    /**
     * Caches the outcome of loading the ijk native libraries in CommonUtils.ijkLoaded, where null
     * means not yet tried. The unlocked read is a fast path. Inside the lock the load runs once,
     * and any Throwable, such as a missing library, is recorded as false for the rest of the
     * process.
     */
    public static boolean isIjkAvailable() {
        Boolean cached = CommonUtils.ijkLoaded;
        if (cached != null) {
            return cached;
        }
        synchronized (CommonUtils.class) {
            if (CommonUtils.ijkLoaded == null) {
                boolean loaded;
                try {
                    IjkMediaPlayer.loadLibrariesOnce(null);
                    loaded = true;
                } catch (Throwable ignored) {
                    loaded = false;
                }
                CommonUtils.ijkLoaded = loaded;
                return CommonUtils.ijkLoaded;
            }
            return CommonUtils.ijkLoaded;
        }
    }

    /**
     * Returns false unless a stored adLock has support_mode. Otherwise each day starts at 01:00. A
     * reward taken since then allows the ad again only after 12 hours. With no reward since then,
     * the answer is true unless ad_date already names the current day and ad_get_reword is true.
     * Calendar and SimpleDateFormat both use the default time zone; the locale does not change it.
     */
    public static boolean shouldShowRewardAd() {
        try {
            // Makes sure Hawk is initialised before the reads. A RuntimeException from it or from
            // Hawk counts as no ad.
            initAppSettings(instance);
            if (!Hawk.contains("adLock")) {
                return false;
            }
            ADLock adLock = (ADLock) Hawk.get("adLock");
            if (adLock == null || !adLock.support_mode) {
                return false;
            }
        } catch (RuntimeException ignored) {
            return false;
        }

        boolean existingAdGetReword = Hawk.contains("ad_get_reword") && Boolean.TRUE.equals(Hawk.get("ad_get_reword"));

        long now = System.currentTimeMillis();
        long lastRewardTime = 0L;
        // ad_last_reward_time may be stored as a number or a numeric string. Anything unreadable
        // counts as 0, which lies before any day start and falls through to the date check.
        try {
            if (Hawk.contains("ad_last_reward_time")) {
                Object rawLastRewardTime = Hawk.get("ad_last_reward_time");
                if (rawLastRewardTime instanceof Number) {
                    lastRewardTime = ((Number) rawLastRewardTime).longValue();
                } else if (rawLastRewardTime instanceof String && !TextUtils.isEmpty((String) rawLastRewardTime)) {
                    try {
                        lastRewardTime = Long.parseLong((String) rawLastRewardTime);
                    } catch (NumberFormatException ignored) {
                        lastRewardTime = 0L;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            lastRewardTime = 0L;
        }

        // Example: at 00:30, the 01:00 of the same date is still ahead, so the window start moves
        // back to 01:00 of the previous day. At 14:00 it stays at 01:00 today.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayOneAm = calendar.getTimeInMillis();
        if (now < todayOneAm) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            todayOneAm = calendar.getTimeInMillis();
        }

        // Example: a reward at 02:00 and now 13:59 gives 11h59m, so false. At 14:00 the gap is
        // exactly 12 hours and the answer is true.
        if (lastRewardTime >= todayOneAm) {
            if (now - lastRewardTime >= TWELVE_HOURS_MILLIS) {
                return true;
            } else {
                return false;
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Subtracting one hour makes the date string turn over at 01:00, matching the window
        // above. At 00:30 on the 5th it formats the 4th.
        String todayString = simpleDateFormat.format(new Date(now - ONE_HOUR_MILLIS));
        String date = Hawk.contains("ad_date") ? (String) Hawk.get("ad_date") : "";

        // True when the stored ad_date is another day or the reward flag is not set. A missing
        // ad_date compares as empty and so never equals the formatted date.
        return !todayString.equals(date) || !existingAdGetReword;
    }

    /**
     * Skips the request entirely when checkProxyAndStart() returns true. Otherwise it restores
     * currentUser from the first stored User if none is loaded, clears the stored cookie record
     * and sends the login call with device and network details. The result goes to
     * LoginObserver(3).
     */
    public static void loginUser() {
        if (checkProxyAndStart()) {
            return;
        }
        if (currentUser == null) {
            try {
                User user = BoxStoreHolder.getBoxStore().boxFor(User.class).query().build().findFirst();
                if (user != null) {
                    currentUser = user;
                }
            } catch (Exception ignored) {
            }
        }
        final String deviceId = CommonUtils.getClientInfo(instance);
        // The phone argument is the SHA-1 of the device id, or a dash-free random UUID when that
        // is empty, and it is sent MD5-hashed. With the UUID fallback, each login sends a
        // different value.
        String phone = AppHelper.sha1Hex(AppHelper.getDeviceId(instance));
        if (TextUtils.isEmpty(phone)) {
            phone = UUID.randomUUID().toString().replace("-", "");
        }

        deleteCookies();

        Observable<User> result = NetworkManager.INSTANCE.getApi().login("Jww.User.Login", deviceId, deviceId, Utils.stringToMD5(phone), CommonUtils.getCpuArch(), CommonUtils.trimOrEmpty(Build.BRAND), CommonUtils.trimOrEmpty(Build.MODEL), CommonUtils.getNetworkTypeName(instance));
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), result).subscribe(new LoginObserver(3));
    }

    /**
     * Looks up the cookie record keyed by the package name and removes it. Any store or lookup
     * error is ignored, so login still proceeds.
     */
    private static void deleteCookies() {
        try {
            Box<Cookies> cookiesBox = BoxStoreHolder.getBoxStore().boxFor(Cookies.class);
            Cookies cookies = NetworkManager.findCookies(cookiesBox, "com.galveto.jian");
            if (cookies != null) {
                cookiesBox.remove(cookies);
            }
        } catch (Exception ignored) {
        }
    }

    public static volatile boolean libLoadScheduled;
    public static volatile boolean p2pScheduled;
    public static volatile boolean startupDeferred;
    public static volatile boolean deferredStarted;
    public static volatile boolean startupPending;
    public static volatile boolean nativeLoadAttempted;
    public static volatile boolean nativeLoaded;
    /**
     * Boxed so that null means the page size has not been measured yet.
     */
    public static volatile Long pageSizeCache;

    /**
     * Reads the page size from sysconf and caches it. If the call throws, 4096 is assumed and
     * cached, which passes the under-16384 (16 KB) gates used by the native-library helpers.
     */
    public static long getPageSize() {
        Long cached = pageSizeCache;
        if (cached != null) {
            return cached;
        }
        long value;
        try {
            value = Os.sysconf(OsConstants._SC_PAGESIZE);
        } catch (Throwable ignored) {
            value = 4096;
        }
        pageSizeCache = value;
        return value;
    }

    /**
     * When true, checkProxyAndStart treats the proxy condition as met without asking
     * Utils.isWifiProxy.
     */
    public static volatile boolean proxyReady;
    /** Set once the X5 core download has failed and its retry was posted. */
    public static volatile boolean rewardInitDone;
    /** The speed the player controls last chose. */
    public static volatile float playSpeed = 1.0f;

    /**
     * Whether requests are to be skipped: the proxy gate of {@link #checkProxyAndStart()}.
     */
    public static boolean isRequestDisabled() {
        return checkProxyAndStart();
    }

    /**
     * Whether ads are shown: the same rule as {@link #shouldShowRewardAd()}, so a reward's period
     * leaves the app without ads.
     */
    public static boolean isAdEnabled() {
        return shouldShowRewardAd();
    }

    /**
     * Returns true and starts the one-time main-thread task when proxyReady is set or
     * Utils.isWifiProxy is true. Otherwise it schedules the proxy check and returns false. With no
     * instance yet, it returns false and does nothing.
     */
    public static boolean checkProxyAndStart() {
        if (instance == null) {
            return false;
        }
        if (!proxyReady && !Utils.isWifiProxy(instance)) {
            scheduleProxyCheck(instance);
            return false;
        }
        runOnMainThreadOnce();
        return true;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SystemClock.elapsedRealtime();
        // Set before anything else so that static helpers called during the rest of onCreate can
        // use it.
        instance = this;
        // The check only avoids setting the same handler twice. A handler installed earlier is
        // replaced, not chained.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 (P), startupGuardDone makes the guard task run once per process. It runs
            // inline on the main thread and is posted otherwise.
            if (startupGuardDone.compareAndSet(false, true)) {
                AppInitTask guardTask = new AppInitTask(this, 11);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    guardTask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(guardTask);
                }
            }
        }

        try {
            // Routes RxJava errors that have no subscriber to take them to ResultConsumer(1).
            // Without a handler, RxJava passes such errors to the thread's uncaught-exception
            // handler.
            RxJavaPlugins.setErrorHandler(new ResultConsumer(1, this));
        } catch (Exception ignored) {
        }

        // Both standard streams share one LogOutputStream, so System.out and System.err output
        // reach the same sink.
        PrintStream outStream = new PrintStream(new LogOutputStream(1));
        System.setErr(outStream);
        System.setOut(outStream);
        // Routing and settings are initialised before the proxy branch, so both are ready on the
        // early-return path too.
        initArouter(this);
        initAppSettings(this);

        // On this path only the one-time main task runs. The rest of onCreate is skipped: no
        // lifecycle tracking, version fields, view pool or delayed tasks.
        if (Utils.isWifiProxy(this)) {
            runOnMainThreadOnce();
            return;
        }
        scheduleProxyCheck(this);
        LifecycleTracker lifecycleTracker = new LifecycleTracker();
        lifecycleTracker.activityCount = 0;
        registerActivityLifecycleCallbacks(lifecycleTracker);
        // Returns at once, because the call above already set arouterInitDone with this
        // Application.
        initArouter(this);
        // AppInitTask(9) runs off the main thread on the io scheduler.
        Schedulers.io().scheduleDirect(new AppInitTask(this, 9));

        // appVersionCode and appVersionName keep their defaults of 0 and "0.0.0" until here, and
        // for good on the proxy path.
        appVersionCode = Utils.getVersion(this);
        appVersionName = Utils.getversionName(this);

        // The pool is shared, with caps per view type: up to 18 scrapped views of type 3 and 20 of
        // type 99, for example. Types not listed keep RecyclerView's default of 5.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 5);
        recycledViewPool.setMaxRecycledViews(2, 5);
        recycledViewPool.setMaxRecycledViews(3, 18);
        recycledViewPool.setMaxRecycledViews(4, 5);
        recycledViewPool.setMaxRecycledViews(5, 5);
        recycledViewPool.setMaxRecycledViews(6, 10);
        recycledViewPool.setMaxRecycledViews(7, 10);
        recycledViewPool.setMaxRecycledViews(8, 5);
        recycledViewPool.setMaxRecycledViews(11, 5);
        recycledViewPool.setMaxRecycledViews(13, 10);
        recycledViewPool.setMaxRecycledViews(14, 5);
        recycledViewPool.setMaxRecycledViews(99, 20);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The same task is posted three times on the main thread, at 1, 5 and 15 seconds after
        // start.
        mainHandler.postDelayed(new AppInitTask(this, 1), 1_000);
        mainHandler.postDelayed(new AppInitTask(this, 1), 5_000);
        mainHandler.postDelayed(new AppInitTask(this, 1), 15_000);
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // RUNNING_LOW and higher levels drop Glide's memory cache. Only levels from BACKGROUND up
        // also queue AppInitTask(10) on the io scheduler. Glide failures are ignored.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            boolean cleanupFinished = level >= TRIM_MEMORY_BACKGROUND;
            try {
                Glide.get(this).clearMemory();
            } catch (Throwable ignored) {
            }
            if (cleanupFinished) {
                Schedulers.io().scheduleDirect(new AppInitTask(this, 10));
            }
        }
    }

    @Override
    public final void onLowMemory() {
        // Always clears Glide's memory cache and queues AppInitTask(10), like the background
        // levels of onTrimMemory.
        super.onLowMemory();
        try {
            Glide.get(this).clearMemory();
        } catch (Throwable ignored) {
        }
        Schedulers.io().scheduleDirect(new AppInitTask(this, 10));
    }

    /**
     * initTbs resets these to Integer.MIN_VALUE, false and empty before each start, so values from
     * an earlier run don't remain.
     */
    public static volatile int tbsCoreVersion = Integer.MIN_VALUE;
    public static volatile int tbsInitResult = Integer.MIN_VALUE;
    public static volatile int tbsSdkVersion;
    public static volatile boolean tbsInitStarted;
    public static volatile boolean tbsInitFinished;
    public static volatile String tbsLoadStatus = "";

    /**
     * Resets the status fields and records the SDK version, then configures QbSdk in order: a
     * Bundle with turing set to true for third parties, downloads allowed without Wi-Fi, preInit,
     * the listener MultiRoleAdapter(28), and last initX5Environment with X5InitCallback. The
     * listener is therefore in place before initialisation starts.
     */
    public final void initTbs() {
        tbsCoreVersion = Integer.MIN_VALUE;
        tbsInitResult = Integer.MIN_VALUE;
        tbsInitStarted = false;
        tbsInitFinished = false;
        tbsSdkVersion = QbSdk.getTbsVersion(getApplicationContext());
        tbsLoadStatus = "";
        Bundle map = new Bundle();
        map.putBoolean("turing", true);
        QbSdk.setEnableForThirdParty(getApplicationContext(), map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.preInit(getApplicationContext(), null);
        QbSdk.setTbsListener(new MultiRoleAdapter(28, this));
        QbSdk.initX5Environment(getApplicationContext(), new X5InitCallback(this));
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        String threadName = thread.getName();
        // Threads whose name contains cling, in any case, are checked first. The cause chain is
        // walked, and a RouterException, the router-exclusivity message or an
        // IllegalStateException about CANCELLING is reported as a handled error. The method then
        // returns without killing the process.
        if (!TextUtils.isEmpty(threadName) && threadName.toLowerCase(Locale.US).contains("cling")) {
            Throwable current = throwable;
            while (current != null) {
                String className = current.getClass().getName();
                String message = current.getMessage();
                boolean clingError = className.contains("RouterException") ||
                        (!TextUtils.isEmpty(message) && message.contains("Router wasn't available exclusively")) ||
                        (className.contains("IllegalStateException") && !TextUtils.isEmpty(message) &&
                                (message.contains("=> CANCELLING") || message.contains("CANCELLING =>")));
                if (clingError) {
                    CrashReporter.reportHandledError(this, "app_error", "Android.Background", "后台组件异常", throwable);
                    return;
                }
                current = current.getCause();
            }
        }

        // The first uncaught exception claims crashing. A second one, for example one thrown while
        // the first is being reported, skips reporting and exits at once.
        if (!crashing.compareAndSet(false, true)) {
            Process.killProcess(Process.myPid());
            System.exit(10);
            return;
        }

        AtomicBoolean reporting = CrashReporter.reporting;
        if (throwable != null) {
            try {
                // reportType and span pick the most specific context: playback info first, then
                // the current activity name, then startup. Example: no playback and an activity
                // named Main give app_crash with span Android.Main.
                String reportType;
                if (CrashReporter.playInfo != null) {
                    reportType = "player_crash";
                } else if (!TextUtils.isEmpty(CrashReporter.currentActivity)) {
                    reportType = "app_crash";
                } else {
                    reportType = "startup_crash";
                }
                MediaInfo2 media = CrashReporter.playInfo;
                String span;
                if (media != null && !TextUtils.isEmpty(media.playTitle)) {
                    span = media.playTitle;
                } else if (!TextUtils.isEmpty(CrashReporter.currentActivity)) {
                    span = "Android." + CrashReporter.currentActivity;
                } else {
                    span = "Android.Startup";
                }
                // The report is stored with savePendingReport before reportPreviousCrash runs. Any
                // Throwable from building, saving or reporting is swallowed so the process still
                // exits.
                org.json.JSONObject body = CrashReporter.buildErrorJson(this, thread, throwable, reportType, span, "uncaught");
                CrashReporter.savePendingReport(this, body);
                CrashReporter.reportPreviousCrash(this);
            } catch (Throwable ignored) {
            }
        }
        // Both exit paths use status 10.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * Runs a named startup step and turns any Throwable into a handled startup_crash report tagged
     * Android.Startup.<name>, so one failing step does not crash the process. Failures of the step
     * named crashReportUpload are dropped without a report.
     */
    public final void runStartupTask(String name, Runnable task) {
        try {
            task.run();
        } catch (Throwable throwable) {
            if (!"crashReportUpload".equals(name)) {
                CrashReporter.reportHandledError(this, "startup_crash", "Android.Startup.".concat(name), "启动任务异常", throwable);
            }
        }
    }
}
