/*
 * Runs the app's main screen: a pager of menu fragments switched by a custom bottom bar, with a
 * splash overlay, ad prompts, app updates and a DNS status banner layered over it. On a fresh
 * launch initView lays the splash view over the content, starts two main-looper guards and the
 * splash ad request, and builds the pager underneath; finishSplashFlow, also reachable through
 * finishSplashFlowNow, removes the splash once and then offers the remove-ad prompt. Later work is
 * staggered by delays posted to the pager (hosts and login at 1.6 s, a task at 3.5 s, runtime
 * setup at 5 s, crash notice at 6.5 s) and by RxJava timers kept in mDelayDisposables, which
 * onDestroy disposes. Ad cooldowns are stored in Hawk as epoch-millisecond timestamps and measured
 * against an ad day that begins at 01:00. The static methods at the end let separate observer,
 * listener and task classes reach this activity's private state and methods.
 */
package com.galveto.jian.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.galveto.jian.app.App;
import com.galveto.jian.base.ADLock;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.base.Video;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.BackupUtils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.utils.SnackbarUtils;
import com.google.android.material.snackbar.Snackbar;
import com.galveto.jian.utils.ToggleState;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.MenuPluginFragment;
import com.galveto.jian.view.view.NoScrollViewPager;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.orhanobut.hawk.Hawk;
import com.xunlei.downloadlib.MyServiceConnection;

import api.IoMainTransformer;
import api.NetworkManager;
import util.chars.HelperUtils;
import bus.EventBus;
import app.ui.list.MainPagerAdapter;
import bus.annotation.Subscribe;
import bus.annotation.Tag;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

@Route(path = "/main/videos")
public class MainActivity extends BaseActivity {
    /**
     * Pager page indices. They equal the bottom-bar item indices except where resolvePagePosition
     * and resolveNavigationPosition remap them: the last bar item (index 4) goes to the adapter's
     * last page, and the short-drama slot falls back to PAGE_HOME while App.isShortDramaEnabled()
     * is false.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_RANK = 1;
    private static final int PAGE_PLUGIN = 2;
    private static final int PAGE_SHORT = 3;
    private static final int PAGE_USER = 4;
    /**
     * Passed to the splash ad as its own load timeout in milliseconds; it is separate from the two
     * main-looper guards below.
     */
    private static final int SPLASH_AD_LOAD_TIMEOUT_MS = 3500;
    /**
     * Delay of the guard set by startSplashTimeoutGuard; when it fires with the splash still
     * attached it calls showSdkAd, which returns at once if a request was already started.
     */
    private static final long SPLASH_MAX_WAIT_MS = 1500L;
    /**
     * Delay of the guard set by startSplashAdShowGuard when the ad request starts: if isGetAd is
     * still false after 4.5 s, the splash is closed through finishSplashFlow(true).
     */
    private static final long SPLASH_RENDER_WAIT_MS = 4500L;
    /**
     * Shift applied by getTodayAdDate so its date string agrees with getCurrentAdDayStartMillis,
     * whose ad day begins at 01:00; for example 00:30 on the 5th is formatted as the 4th.
     */
    private static final long AD_DAY_OFFSET_MS = TimeUnit.HOURS.toMillis(1L);
    /**
     * Hawk keys; each holds an epoch-millisecond timestamp that getHawkLong reads back, with 0
     * standing for never set.
     */
    private static final String KEY_AD_LAST_PROMPT_TIME = "ad_last_prompt_time";
    private static final String KEY_AD_LAST_FAIL_TIME = "ad_last_fail_time";
    private static final String KEY_AD_LAST_REWARD_TIME = "ad_last_reward_time";
    /**
     * Cooldowns measured from those timestamps: a new remove-ad prompt needs 6 h since the last
     * one, while a reward or a failed request blocks prompts for 12 h, each only inside the same
     * ad day.
     */
    private static final long AD_PROMPT_INTERVAL_MS = TimeUnit.HOURS.toMillis(6L);
    private static final long AD_REWARD_INTERVAL_MS = TimeUnit.HOURS.toMillis(12L);
    private static final long AD_FAIL_INTERVAL_MS = TimeUnit.HOURS.toMillis(12L);
    private static final String STARTUP_TAG = "StartupTrace";
    /**
     * Request code of the unknown-sources settings screen; onActivityResult ignores every other
     * code.
     */
    private static final int REQUEST_INSTALL_UNKNOWN_APP = 9201;
    /**
     * Lifetime of the loading dialog: after 2.5 s it closes itself and runs the caller's timeout
     * action.
     */
    private static final long QUICK_ACTION_WAIT_MS = 2500L;
    /**
     * Window for the second back press that exits the app.
     */
    private static final long WAIT_TIME = 2000L;
    private static final String EXTRA_DEBUG_EXCEPTION = "jww_debug_exception";
    private long startupTraceStart;
    /**
     * ButterKnife bindings by view id; methods that can run before the views are bound or after
     * the layout changes check navView and mainViewPager for null.
     */
    @BindView(2131297840)
    NoScrollViewPager mainViewPager;
    @BindView(2131297947)
    LinearLayout navView;
    /**
     * Parts of the DNS-fallback banner shown above the bottom bar, driven by the dnsFallbackStart
     * and dnsFallbackStatus bus events.
     */
    @BindView(2131296835)
    LinearLayout dnsStatusToast;
    @BindView(2131296833)
    AppCompatImageView dnsStatusIcon;
    @BindView(2131296834)
    AppCompatTextView dnsStatusText;
    ATSplashAd splashAd;
    /**
     * Ad configuration read from Hawk by loadAdLockSafely; once non-null it is never reloaded, and
     * null or a false support_mode turns every ad path off.
     */
    public ADLock mAdLock;
    /**
     * Created on first use by showLoadDialog and kept for the activity's lifetime to carry
     * timeoutRunnable.
     */
    private Handler handler;
    /**
     * Set through setIsGetAd; the splash show guard closes the splash only while it is still
     * false.
     */
    private boolean isGetAd = false;
    private boolean isGetCpAd = false;
    private AlertDialog loadingDialog;
    private AlertDialog dialogUpdate;
    private AlertDialog showAdDialog;
    /**
     * True while the update dialog is open; showRemoveAdDialog skips its prompt during that time
     * so it does not open over the update dialog.
     */
    private boolean isShowUpdata;
    /**
     * Latch that lets initializeMainContent run once, whether reached from initView or
     * finishSplashFlow; handleNavigationIntent also reads it to decide whether to stash an intent.
     */
    private boolean mainContentInitialized = false;
    /**
     * True only after bindService returned true, so onDestroy unbinds only a real binding.
     */
    private boolean downServiceBound = false;
    /**
     * Keeps at most one crash-notice check posted at a time; reset when the posted check runs.
     */
    private boolean crashNoticeScheduled = false;
    /**
     * Holds the timer, preload and backup subscriptions so onDestroy can dispose them together;
     * RxJava's CompositeDisposable disposes anything added after that at once.
     */
    private CompositeDisposable mDelayDisposables = new CompositeDisposable();
    /**
     * Separate main-looper handlers, so banner callbacks and splash callbacks can each be cleared
     * with removeCallbacksAndMessages(null) without touching the other.
     */
    private final Handler dnsStatusHandler = new Handler(Looper.getMainLooper());
    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    private Runnable dnsStatusHideRunnable;
    /**
     * Kept so each timeout or guard can be removed before it fires.
     */
    private Runnable timeoutRunnable;
    private Runnable splashTimeoutRunnable;
    private Runnable splashAdShowGuardRunnable;
    /**
     * One-way latches: the first stops a second splash ad request, the second makes
     * finishSplashFlow run once; neither is ever reset.
     */
    private boolean splashAdRequestStarted = false;
    private boolean splashFlowFinished = false;
    private ObjectAnimator dnsLoadingAnimator;
    private AppCompatTextView splash_AppCompatTextView;
    private ViewGroup contentView;
    private ViewGroup layout_splash;
    /**
     * Created in initializeMainContent; while null the navigation methods treat the screen as not
     * ready.
     */
    private MainPagerAdapter viewPagerAdapter;
    private MyServiceConnection downServiceConnection;
    private ATInterstitial mInterstitialAd;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * APK and update waiting for the unknown-sources permission; set by installApk and consumed by
     * onActivityResult.
     */
    private File pendingInstallApkFile;
    private AppUpdate pendingInstallUpdate;
    /**
     * Copy of an intent carrying target_tab that arrived before the pager existed;
     * initializeMainContent replays it once.
     */
    private Intent pendingNavigationIntent;
    /**
     * The plugin page fragment, remembered when createMainFragment builds it so hindSoft can reach
     * its search field.
     */
    private Fragment shareFragment;
    /**
     * Bottom-bar item ids in bar order; an index into this array is a navigation position, and its
     * length sizes the adapter's arrays.
     */
    private final int[] bottomNavigationItemIds = {
            2131297957,
            2131297960,
            2131297959,
            2131297961,
            2131297962
    };
    /**
     * Once-only flag for the delayed ad preload; scheduleCheckInAdWarmup also sets it after
     * loading both ads directly.
     */
    private boolean nonSplashAdPreloadScheduled = false;
    /**
     * In-flight guards so a second load is not started while one runs; the static bridges
     * clearRewardAdLoading and clearInterstitialAdLoading reset them from outside.
     */
    private boolean rewardAdLoading = false;
    private boolean interstitialAdLoading = false;
    /**
     * True while a user-triggered show waits for its ad; cleared on an immediate show or when the
     * loading dialog times out, and readable from outside through the static bridges.
     */
    private boolean rewardShowRequestActive = false;
    private boolean interstitialShowRequestActive = false;
    /**
     * Page to return to from the short-drama page, recorded by openShortDramaVideo and used by
     * onReturnShortDramaSourceList; starts at PAGE_HOME.
     */
    private int shortDramaReturnPage = 0;
    private final int adTime = 1;
    /**
     * Time of the last back press that did not exit, compared against WAIT_TIME.
     */
    private long TOUCH_TIME = 0;

    private void traceStartup(String message) {}

    /**
     * Only the user page gets a solid status bar colour; every other page draws under a
     * transparent one. The light-status flag (dark icons) follows the day theme, and when
     * App.userSettings is null it is cleared as in night mode.
     */
    private void applyStatusBarForPage(int position) {
        Window window = getWindow();
        if (window == null) return;
        window.setStatusBarColor(
                position == PAGE_USER
                        ? ContextCompat.getColor(this, 2131101426)
                        : Color.TRANSPARENT
        );
        UserSettings userSettings = App.userSettings;
        boolean lightStatus = userSettings != null && !userSettings.isNightTheme;
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (lightStatus) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private void applySplashSystemBars() {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so it is only added there; the
        // light-status flag is cleared on every version, giving the splash light status icons.
        boolean useLightBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setStatusBarColor(ContextCompat.getColor(this, 2131101275));
        window.setNavigationBarColor(ContextCompat.getColor(this, 2131101274));

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (useLightBars) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public int getLayout() {
        return 2131492919;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startupTraceStart = SystemClock.elapsedRealtime();
        traceStartup("main init start");
        EventBus.get().register(this);
        traceStartup("rxbus register");
        if (savedInstanceState == null) {
            startAD();
            traceStartup("splash view");
            startSplashTimeoutGuard();
            traceStartup("splash guard");
            if (shouldRequestSplashAdOnLaunch()) {
                showSdkAd();
                traceStartup("splash ad request");
            } else {
                traceStartup("splash wait config");
            }
            getAD();
            traceStartup("splash config request");
            // The pager is built now behind the splash; the later call from finishSplashFlow
            // returns at once because mainContentInitialized is set.
            initializeMainContent(null);
            traceStartup("main preloaded");
            return;
        }
        initializeMainContent(savedInstanceState);
        scheduleNonSplashAdPreload();
    }

    @Override
    public void onResume() {
        // Re-broadcasts whether the short-drama page is current, so its subscribers learn the
        // state again each time the screen comes back to the foreground.
        super.onResume();
        if (mainContentInitialized
                && mainViewPager != null) {
            EventBus.get().post(
                    mainViewPager.getCurrentItem() == PAGE_SHORT,
                    "shortDramaVisibility"
            );
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this intent; if the pager is not built yet,
        // handleNavigationIntent stashes a copy for initializeMainContent.
        super.onNewIntent(intent);
        setIntent(intent);
        handleNavigationIntent(intent);
        handleDebugExceptionIntent(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.get().post(Boolean.FALSE, "shortDramaVisibility");
        hideDnsStatusToast(false);
        splashHandler.removeCallbacksAndMessages(null);
        // Any exception from unregistering is swallowed so the rest of the cleanup still runs.
        try {
            EventBus.get().unregister(this);
        } catch (Exception ignored) {
        }
        if (downServiceBound && downServiceConnection != null) {
            unbindService(downServiceConnection);
            downServiceBound = false;
        }
        if (mDelayDisposables != null && !mDelayDisposables.isDisposed()) {
            mDelayDisposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        if (HelperUtils.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            EventBus.get().post(new Object(), "onPauseAllDownLoad");
            System.exit(0);
            return;
        }
        TOUCH_TIME = System.currentTimeMillis();
        Snackbar snackbar = SnackbarUtils.make(getWindow().getDecorView().findViewById(android.R.id.content),
                getString(2131886218), 0);
        snackbar.setAction(getString(2131886217), v -> System.exit(0));
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_INSTALL_UNKNOWN_APP) {
            return;
        }
        AppUpdate update = pendingInstallUpdate;
        File apkFile = pendingInstallApkFile;
        if (update == null || apkFile == null) {
            return;
        }
        if (canInstallUnknownApps()) {
            installApk(update, apkFile);
            return;
        }
        Toast.makeText(this, "\u672a\u5f00\u542f\u5b89\u88c5\u6743\u9650\uff0c\u6682\u65f6\u65e0\u6cd5\u66f4\u65b0",
                Toast.LENGTH_SHORT).show();
        if (update.isUpdate_constraint()) {
            showInstallPermissionSettingDialog(update);
        }
    }

    @Subscribe(tags = {@Tag("returnShortDramaSourceList")})
    public void onReturnShortDramaSourceList(Object event) {
        if (mainViewPager == null || viewPagerAdapter == null) {
            return;
        }
        int targetPage = resolvePagePosition(shortDramaReturnPage);
        viewPagerAdapter.markPageLoaded(targetPage);
        mainViewPager.setCurrentItem(targetPage, false);
        selectBottomNavigation(targetPage);
        EventBus.get().post(
                targetPage == PAGE_SHORT,
                "shortDramaVisibility"
        );
    }

    private void startAD() {
        // Inflated with a null parent and added to android.R.id.content above the activity layout,
        // so the pager can be built underneath while the splash covers it; the posted
        // requestLayout runs after the current frame's work.
        applySplashSystemBars();
        contentView = findViewById(android.R.id.content);
        layout_splash = (ViewGroup) LayoutInflater.from(this).inflate(2131493330, null);
        contentView.addView(layout_splash);
        layout_splash.bringToFront();
        layout_splash.post(layout_splash::requestLayout);
    }

    private void initializeMainContent(@Nullable Bundle savedInstanceState) {
        // Runs at most once, and not while the activity is finishing.
        if (mainContentInitialized || isFinishing()) {
            return;
        }
        traceStartup("main content start");
        mainContentInitialized = true;
        downServiceConnection = new MyServiceConnection();
        // Deferred work hangs off the pager's message queue: a task after 3.5 s here, then hosts
        // and login after 1.6 s and runtime setup after 5 s at the end of this method.
        mainViewPager.postDelayed(new MainActivityTask(this, 8), 3500L);
        // Swiping is turned off, so pages change through setCurrentItem calls rather than
        // gestures.
        mainViewPager.setScroll(false);
        mainViewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        int fragmentCount = bottomNavigationItemIds.length;
        // The arrays are sized by the bottom-bar item count and every entry of loaded starts true;
        // the adapter's host is given this activity.
        MainPagerAdapter adapter = new MainPagerAdapter(fragmentManager, 1);
        adapter.fragments = new Fragment[fragmentCount];
        adapter.loaded = new boolean[fragmentCount];
        for (int i = 0; i < fragmentCount; i++) {
            adapter.loaded[i] = true;
        }
        adapter.host = new androidx.constraintlayout.core.state.a_2(0, this);
        viewPagerAdapter = adapter;
        // Keeps one page on each side of the current one alive in the pager.
        mainViewPager.setOffscreenPageLimit(1);
        mainViewPager.setAdapter(viewPagerAdapter);
        traceStartup("fragments ready");
        setupBottomNavigation();
        traceStartup("bottom nav");
        // Tells short-drama subscribers the initial visibility before any tab is clicked.
        EventBus.get().post(
                mainViewPager.getCurrentItem() == PAGE_SHORT,
                "shortDramaVisibility"
        );
        refreshNavigationVisibility();
        // A stashed intent takes priority over getIntent; the field is cleared before handling so
        // it is replayed only once.
        Intent navigationIntent = pendingNavigationIntent != null
                ? pendingNavigationIntent
                : getIntent();
        pendingNavigationIntent = null;
        handleNavigationIntent(navigationIntent);
        handleDebugExceptionIntent(getIntent());
        scheduleCrashReportNotice();
        traceStartup("main content end");
        // Both delayed steps check isFinishing themselves and do nothing if the screen is closing
        // by then.
        mainViewPager.postDelayed(this::initializeHostsAndApp, 1600L);
        mainViewPager.postDelayed(this::applyAppRuntimeSetupLater, 5000L);
    }

    private void handleDebugExceptionIntent(Intent intent) {}

    /**
     * startService keeps the service running independently of the binding. A failure in either
     * call is swallowed, and downServiceBound records only a successful bind so onDestroy does not
     * unbind what was never bound.
     */
    private void startAndBindDownService(@NonNull Intent intent) {
        try {
            startService(intent);
        } catch (RuntimeException ignored) {
        }
        try {
            downServiceBound = bindService(intent, downServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            downServiceBound = false;
        }
    }

    /**
     * After 6.5 s legacy reports are migrated; if one is pending, reports are flushed and a
     * follow-up task is posted 2.4 s later. The flag stops a second schedule while one is waiting.
     */
    private void scheduleCrashReportNotice() {
        if (mainViewPager == null || crashNoticeScheduled) {
            return;
        }
        crashNoticeScheduled = true;
        mainViewPager.postDelayed(() -> {
            crashNoticeScheduled = false;
            if (isFinishing()) {
                return;
            }
            CrashReporter.migrateLegacyReport(this);
            if (CrashReporter.peekPendingReport(this) != null) {
                CrashReporter.flushPendingReports(this);
                mainViewPager.postDelayed(new MainActivityTask(this, 6), 2400L);
            }
        }, 6500L);
    }

    /**
     * Once per activity and only while ads are enabled: the reward ad preloads after 2.2 s and the
     * interstitial after 3.6 s.
     */
    private void scheduleNonSplashAdPreload() {
        if (nonSplashAdPreloadScheduled || isFinishing() || !shouldPrepareAdResources()) {
            return;
        }
        nonSplashAdPreloadScheduled = true;
        scheduleNonSplashAdPreload(2200L, 3600L);
    }

    /**
     * The config is checked again here because callers reach this overload directly. Timers wait
     * on the io scheduler and deliver on the main thread, errors go to ErrorConsumer, and both
     * subscriptions join mDelayDisposables so onDestroy cancels a preload that has not fired.
     */
    private void scheduleNonSplashAdPreload(long rewardDelayMs, long interstitialDelayMs) {
        if (!shouldPrepareAdResources()) {
            return;
        }
        Disposable rewardDelay = Observable.timer(rewardDelayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> preloadRewardAd(), new ErrorConsumer(1));
        Disposable interstitialDelay = Observable.timer(interstitialDelayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> preloadInterstitialAd(), new ErrorConsumer(2));
        mDelayDisposables.add(rewardDelay);
        mDelayDisposables.add(interstitialDelay);
    }

    /**
     * Gate for every ad path: settings are initialised, App.shouldShowRewardAd must hold and the
     * Hawk ad config must have support_mode set. Any RuntimeException on the way counts as
     * disabled. The App check runs again on each call, while mAdLock is read from Hawk only the
     * first time it is found.
     */
    private boolean shouldPrepareAdResources() {
        try {
            App.initAppSettings(getApplicationContext());
            if (!App.shouldShowRewardAd()) {
                return false;
            }
            loadAdLockSafely();
            return mAdLock != null && mAdLock.support_mode;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Loads both ads right away and sets the preload flag, so the later delayed preload from
     * finishSplashFlow or showRemoveAdDialog does not schedule them again.
     */
    private void scheduleCheckInAdWarmup() {
        if (isFinishing() || !shouldPrepareAdResources()) {
            return;
        }
        nonSplashAdPreloadScheduled = true;
        preloadInterstitialAd();
        preloadRewardAd();
    }

    /**
     * Returns true, so every fallback that checks it takes the showSdkAd branch, and showSdkAd's
     * latches decide whether anything happens.
     */
    private boolean shouldShowSplashAdByDefault() {
        return true;
    }

    /**
     * Returns true, so initView requests the splash ad on every fresh launch.
     */
    private boolean shouldRequestSplashAdOnLaunch() {
        return true;
    }

    /*获取广告*/
    private void getAD() {
        // When App.checkProxyAndStart() returns true, no config request is sent.
        if (App.checkProxyAndStart()) {
            return;
        }
        try {
            // MainActivityObserver kind 0 receives the update config on the main thread. An
            // exception while building the request falls back to the splash ad, which returns at
            // once if that request already started.
            Observable<AppUpdate> observable = NetworkManager.INSTANCE.getApi().update("Jww.App.Update");
            observable.compose(new IoMainTransformer(AndroidSchedulers.mainThread()))
                    .subscribe(new MainActivityObserver(this, 0));
        } catch (Throwable e) {
            if (shouldShowSplashAdByDefault()) {
                showSdkAd();
                return;
            }
            finishSplashFlow(true);
        }
    }

    private ADLock buildSupportConfig(@NonNull AppUpdate appUpdate) {
        // support_mode defaults to on: null or true gives true, and only an explicit false from
        // the server turns the ad config off.
        ADLock adLock = new ADLock();
        Boolean supportMode = appUpdate.getSupport_mode();
        adLock.support_mode = supportMode == null || supportMode;
        return adLock;
    }

    @Nullable
    private AppHost prepareAppHostConfig(@Nullable AppHost host) {
        // Stamps the running app's version code onto the host config and returns the same object;
        // null passes through unchanged.
        if (host == null) {
            return null;
        }
        host.versionCode = App.appVersionCode;
        return host;
    }

    private void getAppHosts() {
        if (App.checkProxyAndStart()) {
            return;
        }
        // Sends device details with the host request: client info, CPU architecture, trimmed brand
        // and model, network type and OS version. MainActivityObserver kind 1 handles the result
        // on the main thread.
        Observable<List<AppHost>> hostObservable = NetworkManager.INSTANCE.getApi().host(
                "Jww.App.Host",
                CommonUtils.getClientInfo(App.instance),
                CommonUtils.getCpuArch(),
                CommonUtils.trimOrEmpty(Build.BRAND),
                CommonUtils.trimOrEmpty(Build.MODEL),
                CommonUtils.getNetworkTypeName(App.instance),
                CommonUtils.getOsVersion()
        );
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), hostObservable)
                .subscribe(new MainActivityObserver(this, 1));
    }

    /**
     * Runs 1.6 s after the main content; the update check that getDelayData schedules fires 3 s
     * later, about 4.6 s after the main content.
     */
    private void initializeHostsAndApp() {
        if (isFinishing()) {
            return;
        }
        getAppHosts();
        App.loginUser();
        getDelayData();
    }

    /**
     * Runs 5 s after the main content and schedules library loading and the P2P task another 8 s
     * out. The player config is scheduled only while both PlayerBootstrap flags are false and
     * Utils.getAPNType returns 1; setting scheduled here stops a second schedule.
     */
    private void applyAppRuntimeSetupLater() {
        if (isFinishing()) {
            return;
        }
        App.scheduleLibLoad(8000L);
        App.scheduleP2PTask(8000L);
        Context appContext = App.instance;
        if (appContext != null && !PlayerBootstrap.scheduled && !PlayerBootstrap.applied
                && Utils.getAPNType(appContext) == 1) {
            PlayerBootstrap.scheduled = true;
            Context applicationContext = appContext.getApplicationContext();
            // A zero delay still defers the call to a later turn of the main loop, after the
            // current work finishes.
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> PlayerBootstrap.applyDeferredPlayerConfig(applicationContext), 0L);
        }
    }

    private void startSplashTimeoutGuard() {
        // Any earlier guard is removed first so only one is pending.
        cancelSplashTimeoutGuard();
        // If the splash is still attached at 1.5 s the guard asks for the splash ad; when initView
        // already started that request, showSdkAd returns at once and the splash stays until
        // finishSplashFlow runs.
        splashTimeoutRunnable = () -> {
            if (layout_splash == null || isFinishing()) {
                return;
            }
            if (shouldShowSplashAdByDefault()) {
                showSdkAd();
                return;
            }
            finishSplashFlow(true);
        };
        splashHandler.postDelayed(splashTimeoutRunnable, SPLASH_MAX_WAIT_MS);
    }

    private void cancelSplashTimeoutGuard() {
        if (splashTimeoutRunnable != null) {
            splashHandler.removeCallbacks(splashTimeoutRunnable);
            splashTimeoutRunnable = null;
        }
    }

    private void startSplashAdShowGuard() {
        // Started with the ad request: 4.5 s later, with the splash still attached and no ad
        // reported through setIsGetAd, the splash is closed and the main content shown with its
        // delayed prompt.
        cancelSplashAdShowGuard();
        splashAdShowGuardRunnable = () -> {
            if (layout_splash != null && !isFinishing() && !isGetAd) {
                finishSplashFlow(true);
            }
        };
        splashHandler.postDelayed(splashAdShowGuardRunnable, SPLASH_RENDER_WAIT_MS);
    }

    private void cancelSplashAdShowGuard() {
        if (splashAdShowGuardRunnable != null) {
            splashHandler.removeCallbacks(splashAdShowGuardRunnable);
            splashAdShowGuardRunnable = null;
        }
    }

    /**
     * One request per activity: skipped once the splash is gone, a request has started or the
     * splash flow has finished. It passes the screen size in pixels as local extras, warms up the
     * interstitial and reward ads, and starts the 4.5 s show guard before loading.
     */
    private void showSdkAd() {
        if (layout_splash == null || splashAdRequestStarted || splashFlowFinished) {
            return;
        }
        splashAdRequestStarted = true;
        layout_splash.findViewById(2131296277).setVisibility(View.GONE);
        FrameLayout adContainer = layout_splash.findViewById(2131296285);
        splashAd = new ATSplashAd(this, "YOUR_SPLASH_PLACEMENT_ID", new SplashAdListener(adContainer, 0, this),
                SPLASH_AD_LOAD_TIMEOUT_MS);
        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", getResources().getDisplayMetrics().widthPixels);
        localExtra.put("key_height", getResources().getDisplayMetrics().heightPixels);
        splashAd.setLocalExtra(localExtra);
        // Called before loadAd so the other two ads load alongside the splash; it also sets the
        // flag that makes the later delayed preload a no-op.
        scheduleCheckInAdWarmup();
        startSplashAdShowGuard();
        splashAd.loadAd();
    }

    /**
     * Runs once. Guards are cancelled, the main content is ensured, the delayed preload is
     * scheduled, and the splash removal is posted to the pager so it happens on a later main-loop
     * turn; with no pager it runs inline.
     */
    private void finishSplashFlow(boolean delayMainContent) {
        if (splashFlowFinished) {
            return;
        }
        splashFlowFinished = true;
        traceStartup("finish splash start");
        cancelSplashTimeoutGuard();
        cancelSplashAdShowGuard();
        initializeMainContent(null);
        scheduleNonSplashAdPreload();
        Runnable finishRunnable = () -> closeSplashAndDelayShow(delayMainContent);
        if (mainViewPager != null) {
            mainViewPager.post(finishRunnable);
        } else {
            finishRunnable.run();
        }
    }

    /**
     * With delayMainContent true the remove-ad prompt follows 180 ms after the splash is removed.
     */
    private void closeSplashAndDelayShow(boolean delayMainContent) {
        closeAD();
        if (delayMainContent) {
            mainViewPager.postDelayed(this::showRemoveAdDialog, 180L);
        }
    }

    /**
     * Only re-schedules the delayed preload, which does nothing once its once-only flag is set.
     */
    private void restoreAdChoiceDialogSoon() {
        scheduleNonSplashAdPreload();
    }

    /**
     * Removing the splash and nulling layout_splash make the guards and showSdkAd treat the splash
     * as gone; the main bar colours are restored either way.
     */
    private void closeAD() {
        if (contentView != null && layout_splash != null) {
            layout_splash.setVisibility(View.GONE);
            contentView.removeView(layout_splash);
            layout_splash = null;
        }
        restoreMainSystemBars();
    }

    @Nullable
    private Fragment createMainFragment(int position) {
        switch (position) {
            case PAGE_USER:
                return (Fragment) ARouter.getInstance().build("/menu/user").navigation();
            case PAGE_PLUGIN:
                shareFragment = (Fragment) ARouter.getInstance().build("/menu/find").navigation();
                return shareFragment;
            case PAGE_SHORT:
                return (Fragment) ARouter.getInstance().build("/menu/short").navigation();
            case PAGE_RANK:
                return (Fragment) ARouter.getInstance().build("/menu/rank").navigation();
            case PAGE_HOME:
            default:
                return (Fragment) ARouter.getInstance().build("/menu/home").navigation();
        }
    }

    /**
     * Each bar item gets a listener bound to its own index, captured per iteration; items missing
     * from the layout are skipped. A task is then posted to navView so it runs after the bar's
     * layout.
     */
    private void setupBottomNavigation() {
        for (int i = 0; i < bottomNavigationItemIds.length; i++) {
            View item = navView.findViewById(bottomNavigationItemIds[i]);
            if (item != null) {
                int destination = i;
                item.setOnClickListener(v -> selectBottomNavigationPage(destination));
            }
        }
        navView.post(new MainActivityTask(this, 7));
    }

    /**
     * Shows or hides the short-drama item from App.isShortDramaEnabled, labels it with the trimmed
     * App.appHost.shortNavName or a default text, and moves to PAGE_HOME if the short page was
     * current while disabled. The highlight is reapplied last.
     */
    private void refreshNavigationVisibility() {
        if (navView == null || mainViewPager == null) {
            return;
        }
        boolean shortEnabled = App.isShortDramaEnabled();
        View shortItem = navView.findViewById(2131297961);
        if (shortItem != null) {
            shortItem.setVisibility(shortEnabled ? View.VISIBLE : View.GONE);
            shortItem.setEnabled(shortEnabled);
            TextView label = findFirstTextView(shortItem);
            if (label != null) {
                AppHost appHost = App.appHost;
                label.setText(appHost != null && !TextUtils.isEmpty(appHost.shortNavName)
                        ? appHost.shortNavName.trim()
                        : "\u77ed\u5267");
            }
        }
        if (!shortEnabled && mainViewPager.getCurrentItem() == PAGE_SHORT) {
            mainViewPager.setCurrentItem(PAGE_HOME, false);
        }
        selectBottomNavigation(mainViewPager.getCurrentItem());
    }

    @Nullable
    private TextView findFirstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView textView = findFirstTextView(group.getChildAt(i));
            if (textView != null) {
                return textView;
            }
        }
        return null;
    }

    /**
     * The navigation bar colour is set on every version, light-navigation icons only from API 26
     * and only for the day theme; then the status bar is set for the current page, or PAGE_HOME
     * when the pager is not bound.
     */
    private void restoreMainSystemBars() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean useLightBars = sdkInt >= Build.VERSION_CODES.O;

        Window window = getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(this, 2131101427));

        if (useLightBars) {
            UserSettings userSettings = App.userSettings;
            boolean lightNavigation = userSettings != null && !userSettings.isNightTheme;
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightNavigation) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
        applyStatusBarForPage(mainViewPager != null ? mainViewPager.getCurrentItem() : PAGE_HOME);
    }

    /**
     * Click path of the bottom bar: the bar index is mapped to a page, which is marked loaded,
     * switched to without animation and highlighted, and short-drama subscribers are told whether
     * it is now visible.
     */
    private void selectBottomNavigationPage(int position) {
        int actualPosition = resolvePagePosition(position);
        MainPagerAdapter adapter = viewPagerAdapter;
        if (adapter != null) {
            adapter.markPageLoaded(actualPosition);
        }
        mainViewPager.setCurrentItem(actualPosition, false);
        selectBottomNavigation(actualPosition);
        EventBus.get().post(
                actualPosition == PAGE_SHORT,
                "shortDramaVisibility"
        );
    }

    /**
     * The status bar follows the page even when the bar view is missing. At most one item is
     * highlighted, the one whose index equals resolveNavigationPosition(position).
     */
    private void selectBottomNavigation(int position) {
        applyStatusBarForPage(position);
        if (navView == null) {
            return;
        }
        int navigationPosition = resolveNavigationPosition(position);
        for (int i = 0; i < bottomNavigationItemIds.length; i++) {
            View item = navView.findViewById(bottomNavigationItemIds[i]);
            if (item != null) {
                boolean selected = i == navigationPosition;
                applySelectedState(item, selected);
                applyTypefaceToTextViews(item, selected);
            }
        }
    }

    /**
     * Maps a bar index to a page. The last bar index maps to the adapter's last page, or PAGE_HOME
     * when there is no adapter or it is empty; PAGE_SHORT maps to PAGE_HOME while short drama is
     * disabled; other indices pass through. With five pages, 4 gives 4, 3 gives 0 when disabled,
     * and 1 gives 1.
     */
    private int resolvePagePosition(int navigationPosition) {
        if (navigationPosition == bottomNavigationItemIds.length - 1) {
            MainPagerAdapter adapter = viewPagerAdapter;
            return adapter == null || adapter.getCount() == 0 ? PAGE_HOME : adapter.getCount() - 1;
        }
        if (navigationPosition == PAGE_SHORT && !App.isShortDramaEnabled()) {
            return PAGE_HOME;
        }
        return navigationPosition;
    }

    /**
     * Inverse of resolvePagePosition for highlighting: the rank and plugin pages keep their index,
     * the user page maps to the last bar index, the short page keeps its index only while enabled,
     * and anything else highlights home. For example, page 3 with short drama disabled highlights
     * item 0.
     */
    private int resolveNavigationPosition(int pagePosition) {
        if (pagePosition == PAGE_RANK) {
            return PAGE_RANK;
        }
        if (pagePosition == PAGE_SHORT && App.isShortDramaEnabled()) {
            return PAGE_SHORT;
        }
        if (pagePosition == PAGE_PLUGIN) {
            return PAGE_PLUGIN;
        }
        if (pagePosition == PAGE_USER) {
            return bottomNavigationItemIds.length - 1;
        }
        return PAGE_HOME;
    }

    /**
     * Applied to the whole subtree so child icons and labels with state-based drawables or colours
     * change with the item.
     */
    private void applySelectedState(@NonNull View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySelectedState(group.getChildAt(i), selected);
            }
        }
    }

    /**
     * Selected labels become bold 12 sp and others normal 11.5 sp; the recursion walks every
     * ViewGroup so all labels in an item change.
     */
    private void applyTypefaceToTextViews(@NonNull View view, boolean selected) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 12f : 11.5f);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypefaceToTextViews(group.getChildAt(i), selected);
            }
        }
    }

    /**
     * target_tab decides the action. Before the pager is ready, only an intent with a non-empty
     * target_tab is copied aside for initializeMainContent. "home" switches home; "short" acts
     * only while short drama is enabled, and any other value does nothing.
     */
    private void handleNavigationIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (mainViewPager == null || !mainContentInitialized || viewPagerAdapter == null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("target_tab"))) {
                pendingNavigationIntent = new Intent(intent);
            }
            return;
        }
        if (TextUtils.equals(intent.getStringExtra("target_tab"), "home")) {
            mainViewPager.setCurrentItem(PAGE_HOME, false);
            selectBottomNavigation(PAGE_HOME);
            return;
        }
        if (!TextUtils.equals(intent.getStringExtra("target_tab"), "short")
                || !App.isShortDramaEnabled()) {
            return;
        }
        // A record is opened only when open_short_record is true and short_video_id is positive; a
        // non-empty poster fills both the cover and the slide image.
        boolean openRecord = intent.getBooleanExtra("open_short_record", false);
        Video video = null;
        if (openRecord) {
            long vodId = intent.getLongExtra("short_video_id", 0L);
            if (vodId > 0L) {
                video = new Video();
                video.setVod_id(vodId);
                video.setVod_name(intent.getStringExtra("short_video_name"));
                String pic = intent.getStringExtra("short_video_poster");
                if (!TextUtils.isEmpty(pic)) {
                    video.setVod_pic(pic);
                    video.setVod_pic_slide(pic);
                }
                video.setVod_serial(intent.getStringExtra("short_video_serial"));
            }
        }
        // Opening a video here does not record a return page. The open_short_record extra is
        // removed afterwards, so handling the same intent again only switches to the short page.
        if (video != null) {
            openShortDramaVideo(video, false);
            intent.removeExtra("open_short_record");
        } else {
            viewPagerAdapter.markPageLoaded(PAGE_SHORT);
            mainViewPager.setCurrentItem(PAGE_SHORT, false);
            selectBottomNavigation(PAGE_SHORT);
        }
    }

    public void openShortDramaVideo(@Nullable Video video) {
        openShortDramaVideo(video, true);
    }

    /**
     * The page is switched and visibility announced first; the video is posted on the bus 180 ms
     * later, after the short-drama page has been selected.
     */
    public void openShortDramaVideo(@Nullable Video video, boolean rememberReturnPage) {
        if (video == null
                || mainViewPager == null
                || viewPagerAdapter == null
                || !App.isShortDramaEnabled()) {
            return;
        }
        // The current page is remembered only when it is not already the short page, so opening
        // several videos in a row keeps the original return target.
        if (rememberReturnPage && mainViewPager.getCurrentItem() != PAGE_SHORT) {
            shortDramaReturnPage = mainViewPager.getCurrentItem();
        }
        viewPagerAdapter.markPageLoaded(PAGE_SHORT);
        mainViewPager.setCurrentItem(PAGE_SHORT, false);
        selectBottomNavigation(PAGE_SHORT);
        EventBus.get().post(Boolean.TRUE, "shortDramaVisibility");
        mainViewPager.postDelayed(() -> EventBus.get().post(video, "openShortDramaVideo"), 180L);
    }

    public boolean isShortDramaPageActive() {
        return mainContentInitialized
                && mainViewPager != null
                && mainViewPager.getCurrentItem() == PAGE_SHORT
                && App.isShortDramaEnabled();
    }

    public void setBottomNavigationVisible(boolean visible) {
        if (navView != null) {
            navView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(tags = {@Tag("dnsFallbackEnd")})
    public void onDnsFallbackEnd(Object event) {
        runOnUiThread(() -> {});
    }

    @Subscribe(tags = {@Tag("dnsFallbackStatus")})
    public void onDnsFallbackStatus(ToggleState status) {
        runOnUiThread(() -> handleDnsFallbackStatus(status));
    }

    @Subscribe(tags = {@Tag("dnsFallbackStart")})
    public void onDnsFallbackStart(Object event) {
        runOnUiThread(this::onDnsFallbackStart);
    }

    /**
     * The banner is shown only while the home page is current and its views exist.
     */
    private void onDnsFallbackStart() {
        if (isFinishing() || navView == null || mainViewPager == null
                || mainViewPager.getCurrentItem() != PAGE_HOME) {
            return;
        }
        showDnsLoadingToast();
    }

    private void handleDnsFallbackStatus(ToggleState status) {
        if (isFinishing() || navView == null || mainViewPager == null
                || mainViewPager.getCurrentItem() != PAGE_HOME) {
            return;
        }
        if (status.value) {
            showDnsSuccessToast();
            return;
        }
        showDnsErrorToast();
    }

    /**
     * Resets scale and offset left by a previous success or error animation, tints the icon and
     * spins it until stopDnsLoadingAnimation runs; no hide is scheduled here.
     */
    private void showDnsLoadingToast() {
        prepareDnsStatusToast();
        dnsStatusToast.setBackgroundResource(2131231163);
        dnsStatusText.setText("\u7f51\u7edc\u6709\u70b9\u6162\uff0c\u6b63\u5728\u5207\u6362\u7ebf\u8def...");
        dnsStatusIcon.setImageResource(2131231648);
        dnsStatusIcon.setColorFilter(Color.parseColor("#E2CCFF"));
        dnsStatusIcon.setScaleX(1f);
        dnsStatusIcon.setScaleY(1f);
        dnsStatusIcon.setTranslationX(0f);
        startDnsLoadingAnimation();
        showDnsStatusToast();
    }

    /**
     * Stops the spin, pops the icon from 0.9 to 1.0 scale over 220 ms with overshoot, and hides
     * the banner after 1.5 s.
     */
    private void showDnsSuccessToast() {
        prepareDnsStatusToast();
        dnsStatusToast.setBackgroundResource(2131231164);
        dnsStatusText.setText("\u5df2\u5207\u6362\u7ebf\u8def\uff0c\u7ee7\u7eed\u52a0\u8f7d...");
        dnsStatusIcon.setImageResource(2131231589);
        dnsStatusIcon.clearColorFilter();
        stopDnsLoadingAnimation();
        dnsStatusIcon.animate().cancel();
        dnsStatusIcon.setRotation(0f);
        dnsStatusIcon.setTranslationX(0f);
        dnsStatusIcon.setScaleX(0.9f);
        dnsStatusIcon.setScaleY(0.9f);
        showDnsStatusToast();
        dnsStatusIcon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(220L)
                .setInterpolator(new OvershootInterpolator())
                .start();
        scheduleDnsStatusHide(1500L);
    }

    /**
     * Stops the spin and shakes the icon: this first step moves it 10 px left in 60 ms, and the
     * rest of the shake is chained through MainActivityTask; the banner hides after 2.6 s.
     */
    private void showDnsErrorToast() {
        prepareDnsStatusToast();
        dnsStatusToast.setBackgroundResource(2131231162);
        dnsStatusText.setText("\u7ebf\u8def\u5207\u6362\u5931\u8d25\uff0c\u7a0d\u540e\u518d\u8bd5");
        dnsStatusIcon.setImageResource(2131231588);
        dnsStatusIcon.clearColorFilter();
        stopDnsLoadingAnimation();
        dnsStatusIcon.animate().cancel();
        dnsStatusIcon.setRotation(0f);
        dnsStatusIcon.setScaleX(1f);
        dnsStatusIcon.setScaleY(1f);
        dnsStatusIcon.setTranslationX(0f);
        showDnsStatusToast();
        /*左右抖动图标*/
        dnsStatusIcon.animate()
                .translationXBy(-10f)
                .setDuration(60L)
                .withEndAction(new MainActivityTask(this, 0))
                .start();
        scheduleDnsStatusHide(2600L);
    }

    /**
     * Clears a pending hide and any running banner or icon animation, so an older state cannot
     * hide or move the banner after a newer one is shown.
     */
    private void prepareDnsStatusToast() {
        dnsStatusHandler.removeCallbacksAndMessages(null);
        dnsStatusToast.animate().cancel();
        dnsStatusIcon.animate().cancel();
    }

    /**
     * A hidden banner starts transparent and animates in after layout, when its height is known; a
     * visible one just becomes opaque and is repositioned, so repeated events do not replay the
     * entrance.
     */
    private void showDnsStatusToast() {
        dnsStatusToast.bringToFront();
        dnsStatusToast.requestLayout();
        if (dnsStatusToast.getVisibility() != View.VISIBLE) {
            dnsStatusToast.setVisibility(View.VISIBLE);
            dnsStatusToast.setAlpha(0f);
            dnsStatusToast.post(this::animateDnsStatusToastIn);
        } else {
            dnsStatusToast.setAlpha(1f);
            dnsStatusToast.post(this::positionDnsStatusToast);
        }
    }

    /**
     * Starts 12 dp below the resting position and slides up while fading in over 200 ms.
     */
    private void animateDnsStatusToastIn() {
        float targetY = resolveStatusToastY();
        dnsStatusToast.setY(targetY + dpToPx(12f));
        dnsStatusToast.animate()
                .alpha(1f)
                .y(targetY)
                .setDuration(200L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    private void positionDnsStatusToast() {
        dnsStatusToast.setY(resolveStatusToastY());
    }

    /**
     * Only one hide is pending at a time; a new schedule replaces the old one.
     */
    private void scheduleDnsStatusHide(long delayMs) {
        if (dnsStatusHideRunnable != null) {
            dnsStatusHandler.removeCallbacks(dnsStatusHideRunnable);
        }
        dnsStatusHideRunnable = this::hideDnsStatusToastAnimated;
        dnsStatusHandler.postDelayed(dnsStatusHideRunnable, delayMs);
    }

    /**
     * The handler and spin are cleared even if the banner is already hidden. The animated path
     * fades it out while sliding 12 dp down over 180 ms and only then sets it GONE; the other path
     * hides it in place.
     */
    private void hideDnsStatusToast(boolean animated) {
        dnsStatusHandler.removeCallbacksAndMessages(null);
        stopDnsLoadingAnimation();
        if (dnsStatusToast == null || dnsStatusToast.getVisibility() != View.VISIBLE) {
            return;
        }
        dnsStatusToast.animate().cancel();
        if (!animated) {
            hideDnsStatusToastNow();
            return;
        }
        float targetY = resolveStatusToastY() + dpToPx(12f);
        dnsStatusToast.animate()
                .alpha(0f)
                .y(targetY)
                .setDuration(180L)
                .withEndAction(() -> {
                    dnsStatusToast.setVisibility(View.GONE);
                    dnsStatusToast.setTranslationY(0f);
                })
                .start();
    }

    private void hideDnsStatusToastAnimated() {
        hideDnsStatusToast(true);
    }

    private void hideDnsStatusToastNow() {
        dnsStatusToast.setVisibility(View.GONE);
        dnsStatusToast.setAlpha(0f);
        dnsStatusToast.setTranslationY(0f);
    }

    /**
     * Rests the banner 12 dp above the bottom bar. Fallbacks cover unmeasured views: the display
     * height when the decor view has no height, 66 dp for a hidden or unmeasured bar, 44 dp for an
     * unmeasured banner, and never less than 12 dp from the top. At density 3 with a 2400 px
     * window and both fallbacks: 2400 − 198 − 132 − 36 = 2034 px.
     */
    private float resolveStatusToastY() {
        int windowHeight = getWindow() != null && getWindow().getDecorView() != null
                ? getWindow().getDecorView().getHeight()
                : getResources().getDisplayMetrics().heightPixels;
        if (windowHeight <= 0) {
            windowHeight = getResources().getDisplayMetrics().heightPixels;
        }
        int navHeight = navView != null && navView.getVisibility() == View.VISIBLE ? navView.getHeight() : 0;
        if (navHeight <= 0) {
            navHeight = dpToPx(66f);
        }
        int toastHeight = dnsStatusToast != null && dnsStatusToast.getHeight() > 0
                ? dnsStatusToast.getHeight()
                : dpToPx(44f);
        return Math.max(dpToPx(12f), windowHeight - navHeight - toastHeight - dpToPx(12f));
    }

    /**
     * Restarts from zero: any running spin is stopped first, then the icon turns 360° every 900 ms
     * until cancelled.
     */
    private void startDnsLoadingAnimation() {
        stopDnsLoadingAnimation();
        dnsLoadingAnimator = ObjectAnimator.ofFloat(dnsStatusIcon, View.ROTATION, 0f, 360f);
        dnsLoadingAnimator.setDuration(900L);
        dnsLoadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        dnsLoadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dnsLoadingAnimator.start();
    }

    /**
     * Also resets rotation and tint so the next state starts from an upright, untinted icon.
     */
    private void stopDnsLoadingAnimation() {
        if (dnsLoadingAnimator != null) {
            dnsLoadingAnimator.cancel();
            dnsLoadingAnimator = null;
        }
        if (dnsStatusIcon != null) {
            dnsStatusIcon.setRotation(0f);
            dnsStatusIcon.clearColorFilter();
        }
    }

    /**
     * Truncates toward zero: 12 dp at density 2.75 is exactly 33 px, while 44 dp at density 2.625
     * is 115.5 and gives 115.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Empty messages and finishing screens show nothing; without a content view a plain toast is
     * used. Durations up to 2.2 s map to -1 and longer ones to 0, the values of
     * Snackbar.LENGTH_SHORT and LENGTH_LONG, so 1800 ms gives -1 and 3200 ms gives 0.
     */
    private void showStatusNotice(String message, int backgroundRes, int iconRes, long durationMs) {
        if (TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        View content = getWindow() == null ? null : getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        int duration = durationMs <= 2200L ? -1 : 0;
        SnackbarUtils.showSnackbar(content, navView, message, duration);
    }

    private void showVersionLatestSnack() {
        // Reached only from a manual check that finds no newer version.
        showStatusNotice("\u5df2\u662f\u6700\u65b0\u7248\u672c", 2131231164, 2131231589, 1800L);
    }

    /*延迟检查更新*/
    private void getDelayData() {
        // The update check runs 3 s later as a non-manual check, so an up-to-date result shows
        // nothing; the timer is disposed with the activity.
        Disposable updateDelay = Observable.timer(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> update(false), new ErrorConsumer(0));
        mDelayDisposables.add(updateDelay);
    }

    /*加载全屏广告*/
    public void showInterstitiaAd() {
        showIntertialAd();
    }

    /**
     * A ready ad is shown at once. Otherwise MainInterstitialListener is installed for this
     * request, a load starts unless one is running, and the loading dialog covers the wait; if 2.5
     * s pass with the dialog still up, the request is dropped, the loading flag cleared and a
     * fresh preload started.
     */
    public void showIntertialAd() {
        if (!shouldPrepareAdResources()) {
            return;
        }
        ensureInterstitialAd();
        interstitialShowRequestActive = true;
        mInterstitialAd.setAdListener(new MainInterstitialListener(this));
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            interstitialShowRequestActive = false;
            mInterstitialAd.show(MainActivity.this);
        } else {
            showLoadDialog(() -> {
                interstitialShowRequestActive = false;
                interstitialAdLoading = false;
                preloadInterstitialAd();
            });
            if (!interstitialAdLoading) {
                interstitialAdLoading = true;
                mInterstitialAd.load();
            }
        }
    }

    /*加载广告dialog*/
    private void showLoadDialog() {
        showLoadDialog(null);
    }

    /**
     * While a loading dialog is showing the call does nothing, and its timeoutAction is not used.
     * The content view is set after show(), and the window is 58% of the screen width capped at
     * 236 dp; timeoutRunnable closes it after 2.5 s and then runs the action.
     */
    private void showLoadDialog(@Nullable Runnable timeoutAction) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            View view = LayoutInflater.from(this).inflate(2131493005, null);
            loadingDialog = new AlertDialog.Builder(this, 2131952558)
                    .setCancelable(false)
                    .create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            loadingDialog.setContentView(view);
            applyDialogWindow(loadingDialog, 0.58f, 236);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            timeoutRunnable = () -> {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (timeoutAction != null) {
                    timeoutAction.run();
                }
            };
            handler.postDelayed(timeoutRunnable, QUICK_ACTION_WAIT_MS);
        }
    }

    /**
     * The pending timeout is removed first, so closing the dialog this way never runs its timeout
     * action.
     */
    private void hindLoadDialog() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Takes the plugin fragment from shareFragment or, failing that, the adapter's PAGE_PLUGIN
     * slot, and hides the keyboard only when that fragment's search field exists.
     */
    public void hindSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Fragment pluginFragment = shareFragment;
        if (pluginFragment == null
                && viewPagerAdapter != null
                && viewPagerAdapter.fragments != null
                && PAGE_PLUGIN < viewPagerAdapter.fragments.length) {
            pluginFragment = viewPagerAdapter.fragments[PAGE_PLUGIN];
        }
        if (pluginFragment instanceof MenuPluginFragment
                && ((MenuPluginFragment) pluginFragment).etSearch != null) {
            imm.hideSoftInputFromWindow(((MenuPluginFragment) pluginFragment).etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Preload paths use MainAdListener for both ad types; the show paths install their own
     * listeners instead.
     */
    private ATInterstitialListener createPreloadInterstitialListener() {
        return new MainAdListener(this);
    }

    private ATRewardVideoListener createPreloadRewardListener() {
        return new MainAdListener(this);
    }

    /**
     * Installs the preload listener, replacing any listener a show request set, and starts a load
     * only when no ad is ready and none is loading.
     */
    private void preloadInterstitialAd() {
        if (!shouldPrepareAdResources()) {
            return;
        }
        ensureInterstitialAd();
        mInterstitialAd.setAdListener(createPreloadInterstitialListener());
        if (!mInterstitialAd.isAdReady() && !interstitialAdLoading) {
            interstitialAdLoading = true;
            mInterstitialAd.load();
        }
    }

    private void preloadRewardAd() {
        if (!shouldPrepareAdResources()) {
            return;
        }
        ensureRewardAd();
        mRewardVideoAd.setAdListener(createPreloadRewardListener());
        if (!mRewardVideoAd.isAdReady() && !rewardAdLoading) {
            rewardAdLoading = true;
            mRewardVideoAd.load();
        }
    }

    /**
     * Created once and reused, so the ready state carries across requests.
     */
    private void ensureInterstitialAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        }
    }

    private void ensureRewardAd() {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(this, "YOUR_REWARD_PLACEMENT_ID");
        }
    }

    /**
     * Same flow as showIntertialAd for the reward ad, with MainRewardVideoListener installed for
     * the request and the reward flags in place of the interstitial ones.
     */
    public void showRewordAd() {
        if (!shouldPrepareAdResources()) {
            return;
        }
        ensureRewardAd();
        rewardShowRequestActive = true;
        mRewardVideoAd.setAdListener(new MainRewardVideoListener(this));
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            rewardShowRequestActive = false;
            mRewardVideoAd.show(MainActivity.this);
        } else {
            showLoadDialog(() -> {
                rewardShowRequestActive = false;
                rewardAdLoading = false;
                preloadRewardAd();
            });
            if (!rewardAdLoading) {
                rewardAdLoading = true;
                mRewardVideoAd.load();
            }
        }
    }

    /**
     * support_mode is the only ad config checked here; showRewordAd then applies the full gate.
     * Nothing is shown while a reward earned in this ad day is less than 12 h old.
     */
    public void showSupportRewardAd() {
        if (isFinishing()) {
            return;
        }
        loadAdLockSafely();
        if (mAdLock == null || !mAdLock.support_mode) {
            return;
        }
        long now = System.currentTimeMillis();
        long todayStart = getCurrentAdDayStartMillis(now);
        if (!isRewardCoolingDown(now, todayStart)) {
            showRewordAd();
        }
    }

    /*应用更新*/
    public void update(boolean isManual) {
        // With no proxy block, the server's update config goes to SwitchObserver together with
        // isManual.
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<AppUpdate> observable = NetworkManager.INSTANCE.getApi()
                .update("Jww.App.Update");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new SwitchObserver(this, isManual, 1));
    }

    private void showUpdateDialog(AppUpdate update, boolean isManual) {
        if (update == null || App.checkProxyAndStart()) {
            return;
        }
        // Stored and broadcast before the version test, so subscribers get the latest config even
        // when no update is offered.
        App.appUpdate = update;
        EventBus.get().post(update, "updateAppUpdate");
        // No newer version: only a manual check reports it.
        if (update.getVersion_code() <= App.appVersionCode) {
            if (isManual) {
                showVersionLatestSnack();
            }
            return;
        }
        // A dismissed version is remembered as the MD5 of "VersionName" plus its name. An
        // automatic check skips a non-forced update whose key matches, so dismissing version 2.1
        // hides it from later automatic checks while a manual check or version 2.2 still opens the
        // dialog.
        String ignoredVersion = (String) BoxStoreHolder.getPref(this, "", "VersionName");
        String currentVersion = Utils.stringToMD5("VersionName" + update.getVersion_name());
        if (!isManual && !TextUtils.isEmpty(ignoredVersion) && !TextUtils.isEmpty(currentVersion)
                && !update.isUpdate_constraint() && ignoredVersion.equals(currentVersion)) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(2131493027, null);
        ((AppCompatTextView) view.findViewById(2131298908))
                .setText(String.format(getString(2131886621), update.getVersion_name()));
        ((AppCompatTextView) view.findViewById(2131298909))
                .setText(String.format(getString(2131886622), update.getUpdate_apk_size()));
        ((AppCompatTextView) view.findViewById(2131298916))
                .setText(TextUtils.isEmpty(update.getUpdate_title()) ? "\u53d1\u73b0\u65b0\u7248\u672c"
                        : update.getUpdate_title());
        TextView contentView = view.findViewById(2131298911);
        contentView.setText(TextUtils.isEmpty(update.getUpdate_content()) ? "\u6682\u65e0\u66f4\u65b0\u8bf4\u660e"
                : update.getUpdate_content());
        // Web addresses in the release notes become links; the movement method is what makes taps
        // on them work.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        Linkify.addLinks(contentView, Linkify.WEB_URLS);
        contentView.setLinksClickable(true);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        View closeView = view.findViewById(2131296734);
        View closeLine = view.findViewById(2131296735);
        NumberProgressBar progressBar = view.findViewById(2131298915);
        // A forced update has no close control. Otherwise closing stores the dismissed-version
        // key, clears the dialog state and then offers the remove-ad prompt.
        if (update.isUpdate_constraint()) {
            closeView.setVisibility(View.GONE);
            closeLine.setVisibility(View.GONE);
        } else {
            closeView.setOnClickListener(v -> {
                BoxStoreHolder.putPref(this, Utils.stringToMD5("VersionName" + update.getVersion_name()), "VersionName");
                if (dialogUpdate != null && dialogUpdate.isShowing()) {
                    dialogUpdate.dismiss();
                    dialogUpdate = null;
                    isShowUpdata = false;
                    showRemoveAdDialog();
                }
            });
        }
        ((AppCompatButton) view.findViewById(2131298910)).setOnClickListener(v -> showBeforeUpdateBackupDialog(update));
        // Not cancelable, so back and outside taps do not close it; the content is set after
        // show() and the window is 88% of the width capped at 420 dp.
        dialogUpdate = new AlertDialog.Builder(this, 2131952558)
                .setCancelable(false)
                .show();
        dialogUpdate.setContentView(view);
        applyDialogWindow(dialogUpdate, 0.88f, 420);
        isShowUpdata = true;
    }

    /**
     * Both choices continue the update; the backup button exports a backup first. The update
     * dialog stays open because startUpdateDownload reads its button and progress bar.
     */
    private void showBeforeUpdateBackupDialog(@NonNull AppUpdate update) {
        showUpdateBackupDialog(update, "\u66f4\u65b0\u524d\u5907\u4efd",
                "\u5efa\u8bae\u5148\u4fdd\u5b58\u4e00\u4efd\u5b8c\u6574\u5907\u4efd\u5230 Download/JWWBackup\u3002\u6362\u5305\u3001\u5378\u8f7d\u91cd\u88c5\u6216\u5b89\u88c5\u5931\u8d25\u540e\uff0c\u53ef\u4ee5\u5728\u65b0\u5305\u7684\u5907\u4efd\u5bfc\u5165\u91cc\u6062\u590d\u6570\u636e\u3002",
                "\u5907\u4efd\u5305\u542b\u4e0b\u8f7d\u8bb0\u5f55\u3001\u64ad\u653e\u8bb0\u5f55\u3001\u6536\u85cf\u548c\u8bbe\u7f6e\uff1b\u5df2\u4e0b\u8f7d\u89c6\u9891\u4e0d\u6253\u5305\uff0c\u8bf7\u4fdd\u7559 Download/JWWDownload\u3002",
                "\u76f4\u63a5\u66f4\u65b0", "\u7acb\u5373\u5907\u4efd",
                () -> continueUpdateAfterBackupPrompt(update),
                () -> continueUpdateAfterBackupPrompt(update), false);
    }

    /**
     * Used when a downloaded APK's package differs from this app's or cannot be read; the message
     * names both packages when the APK's is known. It closes the update dialog, and both choices
     * lead to installApk.
     */
    private void showSwitchPackageBackupDialog(@NonNull AppUpdate update, @NonNull File apkFile,
            @NonNull String archivePackageName) {
        String packageName = getPackageName();
        showUpdateBackupDialog(update, "\u6362\u5305\u524d\u5907\u4efd",
                TextUtils.isEmpty(archivePackageName)
                        ? "\u5b89\u88c5\u5305\u4fe1\u606f\u8bfb\u53d6\u5931\u8d25\uff0c\u53ef\u80fd\u4e0d\u662f\u540c\u5305\u5347\u7ea7\u3002\u5efa\u8bae\u5148\u4fdd\u5b58\u4e00\u4efd\u5b8c\u6574\u5907\u4efd\u5230 Download/JWWBackup\uff0c\u518d\u7ee7\u7eed\u5b89\u88c5\u3002"
                        : "\u68c0\u6d4b\u5230\u5b89\u88c5\u5305\u5305\u540d\u4e3a " + archivePackageName
                        + "\uff0c\u5f53\u524d\u5305\u540d\u4e3a " + packageName
                        + "\u3002\u8fd9\u662f\u6362\u5305\u5b89\u88c5\uff0c\u5efa\u8bae\u5148\u5907\u4efd\u518d\u7ee7\u7eed\u3002",
                "\u5907\u4efd\u5305\u542b\u4e0b\u8f7d\u8bb0\u5f55\u3001\u64ad\u653e\u8bb0\u5f55\u3001\u6536\u85cf\u548c\u8bbe\u7f6e\uff1b\u89c6\u9891\u6587\u4ef6\u8bf7\u653e\u5728 Download/JWWDownload\uff0c\u6362\u5305\u540e\u624d\u66f4\u7a33\u3002",
                "\u76f4\u63a5\u66f4\u65b0", "\u5907\u4efd\u540e\u66f4\u65b0",
                () -> installApk(update, apkFile),
                () -> installApk(update, apkFile), true);
    }

    /**
     * Shared two-button backup dialog, 84% of the width capped at 380 dp. For a forced update
     * there is no close control and it cannot be cancelled; otherwise the close control dismisses
     * it. Skip dismisses and then runs skipAction; the backup button's listener receives both
     * buttons, the label, the dialog and backupAction.
     */
    private void showUpdateBackupDialog(@NonNull AppUpdate update, @NonNull String title, @NonNull String message,
            @NonNull String note, @NonNull String skipText, @NonNull String backupText,
            @NonNull Runnable skipAction, @NonNull Runnable backupAction, boolean dismissUpdateDialog) {
        if (dismissUpdateDialog) {
            dismissUpdateDialogSilently();
        }
        View view = LayoutInflater.from(this).inflate(2131493028, null);
        AlertDialog dialog = new AlertDialog.Builder(this, 2131952558).setView(view).create();
        TextView titleView = view.findViewById(2131298907);
        TextView messageView = view.findViewById(2131298903);
        TextView noteView = view.findViewById(2131298904);
        TextView skipTextView = view.findViewById(2131298906);
        TextView backupTextView = view.findViewById(2131298902);
        titleView.setText(title);
        messageView.setText(message);
        noteView.setText(note);
        skipTextView.setText(skipText);
        backupTextView.setText(backupText);
        View closeView = view.findViewById(2131298900);
        if (update.isUpdate_constraint()) {
            closeView.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(v -> dialog.dismiss());
        }
        View skipButton = view.findViewById(2131298905);
        View backupButton = view.findViewById(2131298901);
        skipButton.setOnClickListener(v -> {
            dialog.dismiss();
            skipAction.run();
        });
        backupButton.setOnClickListener(new OnClickListener(this, skipButton, backupButton, backupTextView, backupText,
                dialog, backupAction, 0));
        dialog.show();
        applyDialogWindow(dialog, 0.84f, 380);
    }

    @SuppressLint("CheckResult")
    private void backupAndOpenExternalUpdate(@NonNull AppUpdate update, @NonNull AppCompatButton button) {
        button.setEnabled(false);
        button.setText("\u6b63\u5728\u5907\u4efd...");
        Disposable disposable = Observable.fromCallable(() -> BackupUtils.exportBackup(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    button.setEnabled(true);
                    button.setText(2131886623);
                    if (success) {
                        dismissUpdateDialogSilently();
                        openUpdateExternalUrl(update);
                        return;
                    }
                    Toast.makeText(this, "\u81ea\u52a8\u5907\u4efd\u5931\u8d25\uff0c\u5df2\u6682\u505c\u66f4\u65b0",
                            Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    button.setEnabled(true);
                    button.setText(2131886623);
                    Toast.makeText(this, "\u81ea\u52a8\u5907\u4efd\u5931\u8d25\uff0c\u5df2\u6682\u505c\u66f4\u65b0",
                            Toast.LENGTH_SHORT).show();
                });
        mDelayDisposables.add(disposable);
    }

    /**
     * update_type TRUE downloads inside the app; false or null opens the address in a browser
     * instead.
     */
    private void continueUpdateAfterBackupPrompt(@NonNull AppUpdate update) {
        if (Boolean.TRUE.equals(update.getUpdate_type())) {
            startUpdateDownload(update);
            return;
        }
        dismissUpdateDialogSilently();
        openUpdateExternalUrl(update);
    }

    /**
     * Needs the update dialog on screen, since it holds the button and progress bar; otherwise
     * nothing happens. The APK goes to the SD-card path plus /apk/VIDEO_<version name>.apk, for
     * example VIDEO_2.3.apk, with the folder created and any older file deleted so the download
     * starts from nothing.
     */
    private void startUpdateDownload(@NonNull AppUpdate update) {
        if (dialogUpdate == null || !dialogUpdate.isShowing()) {
            return;
        }
        AppCompatButton updateButton = dialogUpdate.findViewById(2131298910);
        NumberProgressBar progressBar = dialogUpdate.findViewById(2131298915);
        File apkFile = new File(Utils.getNormalSDCardPath(this) + "/apk", "VIDEO_" + update.getVersion_name() + ".apk");
        if (!apkFile.getParentFile().exists()) {
            apkFile.getParentFile().mkdirs();
        }
        if (apkFile.exists()) {
            apkFile.delete();
        }
        if (Boolean.TRUE.equals(update.getUpdate_type())) {
            updateButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            downloadFile(progressBar, update, apkFile);
            return;
        }
        openUpdateExternalUrl(update);
    }

    /**
     * Asynchronous OkHttp call on a client from NetworkManager.buildClient; AppUpdateDownloader
     * receives the response along with the bar, the target file and the update.
     */
    public void downloadFile(@NonNull NumberProgressBar bar, @NonNull AppUpdate update, File apkFile) {
        Request request = new Request.Builder().url(update.getUpdate_url()).build();
        NetworkManager.buildClient(this, null, null, true, true).newCall(request)
                .enqueue(new AppUpdateDownloader(this, bar, apkFile, update));
    }

    /**
     * Returns the dialog to its pre-download state: the bar hidden at 0 and the update button
     * visible again if the dialog is still showing.
     */
    private void resetUpdateDownloadUi(@NonNull NumberProgressBar bar) {
        bar.setVisibility(View.GONE);
        bar.setProgress(0);
        if (dialogUpdate != null && dialogUpdate.isShowing()) {
            View updateButton = dialogUpdate.findViewById(2131298910);
            if (updateButton != null) {
                updateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same reset, with both views read from the update dialog; used before the package-switch
     * prompt.
     */
    private void resetUpdateDownloadUiAfterPackageCheck() {
        if (dialogUpdate == null || !dialogUpdate.isShowing()) {
            return;
        }
        NumberProgressBar progressBar = dialogUpdate.findViewById(2131298915);
        View updateButton = dialogUpdate.findViewById(2131298910);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
        if (updateButton != null) {
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs directly only when the APK's package name equals this app's; a different or
     * unreadable name resets the download UI and asks for a backup first, passing an empty name
     * when it could not be read.
     */
    private void handleDownloadedApk(@NonNull AppUpdate update, @NonNull File apkFile) {
        String archivePackageName = getArchivePackageName(apkFile);
        if (TextUtils.equals(getPackageName(), archivePackageName)) {
            installApk(update, apkFile);
            return;
        }
        resetUpdateDownloadUiAfterPackageCheck();
        showSwitchPackageBackupDialog(update, apkFile, archivePackageName == null ? "" : archivePackageName);
    }

    @Nullable
    private String getArchivePackageName(@NonNull File apkFile) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The update dialog is closed first in every case, and a missing file stops with a toast.
     * Without install permission the update and file are kept and the settings screen is
     * requested, and onActivityResult retries; with permission the pending values are cleared and
     * the installer opened.
     */
    private void installApk(@NonNull AppUpdate update, File apkFile) {
        if (dialogUpdate != null && dialogUpdate.isShowing()) {
            dismissDialogSafely(dialogUpdate);
            dialogUpdate = null;
        }
        if (apkFile == null || !apkFile.exists()) {
            Toast.makeText(this, "\u5b89\u88c5\u5305\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!canInstallUnknownApps()) {
            pendingInstallUpdate = update;
            pendingInstallApkFile = apkFile;
            requestUnknownAppInstallPermission(update);
            return;
        }
        pendingInstallUpdate = null;
        pendingInstallApkFile = null;
        openApkInstaller(apkFile);
    }

    /**
     * Before API 26 there is no per-app unknown-sources permission, so installing counts as
     * allowed.
     */
    private boolean canInstallUnknownApps() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens this app's unknown-sources settings page for a result; if no activity can take the
     * intent, the permission dialog is shown instead.
     */
    private void requestUnknownAppInstallPermission(@NonNull AppUpdate update) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Toast.makeText(this, "\u8bf7\u5f00\u542f\u5141\u8bb8\u5b89\u88c5\u672a\u77e5\u5e94\u7528\u540e\u7ee7\u7eed\u66f4\u65b0",
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, REQUEST_INSTALL_UNKNOWN_APP);
        } catch (Exception e) {
            showInstallPermissionSettingDialog(update);
        }
    }

    @SuppressLint("UnsafeImplicitIntentLaunch")
    private void openApkInstaller(@NonNull File apkFile) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "\u65e0\u6cd5\u6253\u5f00\u5b89\u88c5\u5668\uff0c\u8bf7\u68c0\u67e5\u7cfb\u7edf\u8bbe\u7f6e",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openUpdateExternalUrl(@NonNull AppUpdate update) {
        String updateUrl = update.getUpdate_url();
        if (TextUtils.isEmpty(updateUrl)) {
            Toast.makeText(this, "\u66f4\u65b0\u5730\u5740\u4e3a\u7a7a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String url = updateUrl.trim();
        Uri uri = Uri.parse(url);
        Uri target = TextUtils.isEmpty(uri.getScheme()) ? Uri.parse("https://" + url) : uri;
        Intent intent = new Intent(Intent.ACTION_VIEW, target);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this,
                    "\u65e0\u6cd5\u6253\u5f00\u66f4\u65b0\u94fe\u63a5\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5\u6d4f\u89c8\u5668",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelable only for an optional update; the positive button opens app settings, and for a
     * forced update the negative button finishes the activity.
     */
    private void showInstallPermissionSettingDialog(@NonNull AppUpdate update) {
        new AlertDialog.Builder(this)
                .setCancelable(!update.isUpdate_constraint())
                .setTitle("\u9700\u8981\u5b89\u88c5\u6743\u9650")
                .setMessage("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u672c\u5e94\u7528\u5b89\u88c5\u66f4\u65b0\u5305\u3002")
                .setPositiveButton("\u524d\u5f80", (dialog, which) -> Utils.toAppSetting(this))
                .setNegativeButton("\u53d6\u6d88", (dialog, which) -> {
                    if (update.isUpdate_constraint()) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Not cancelable; the positive button opens app settings and the negative one finishes the
     * activity.
     */
    private void showToAppSettingDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("\u9700\u8981\u6743\u9650")
                .setMessage("\u6211\u4eec\u9700\u8981\u76f8\u5173\u6743\u9650\uff0c\u624d\u80fd\u5b9e\u73b0\u529f\u80fd\uff0c\u70b9\u51fb\u524d\u5f80\uff0c\u5c06\u8f6c\u5230\u5e94\u7528\u7684\u8bbe\u7f6e\u754c\u9762\uff0c\u8bf7\u5f00\u542f\u5e94\u7528\u7684\u76f8\u5173\u6743\u9650\u3002")
                .setPositiveButton("\u524d\u5f80", (dialog, which) -> Utils.toAppSetting(this))
                .setNegativeButton("\u53d6\u6d88", (dialog, which) -> finish())
                .show();
    }

    /**
     * Any RuntimeException from dismiss is swallowed so callers can carry on.
     */
    private void dismissDialogSafely(@Nullable AlertDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Clears the reference and isShowUpdata even when the dialog is not showing.
     */
    private void dismissUpdateDialogSilently() {
        if (dialogUpdate != null && dialogUpdate.isShowing()) {
            dismissDialogSafely(dialogUpdate);
        }
        dialogUpdate = null;
        isShowUpdata = false;
    }

    /**
     * The width is the smaller of widthRatio times the screen width and maxWidthDp: on a 1080 px
     * screen at density 3 with 0.88 and 420 dp, 950 px wins over 1260 px. The transparent
     * background and zero decor padding leave only the inflated layout visible.
     */
    private void applyDialogWindow(@Nullable AlertDialog dialog, float widthRatio, int maxWidthDp) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * widthRatio);
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidthDp, dm);
        window.setLayout(maxWidth > 0 ? Math.min(width, maxWidth) : width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Accepts a stored Number or a numeric String; a missing key, another type or an unparsable
     * string such as "abc" gives defaultValue.
     */
    private long getHawkLong(String key, long defaultValue) {
        if (!Hawk.contains(key)) {
            return defaultValue;
        }
        Object value = Hawk.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Formats the ad day as yyyy-MM-dd in the device's default time zone; Locale.CHINA only sets
     * the formatting locale.
     */
    private String getTodayAdDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - AD_DAY_OFFSET_MS));
    }

    /*广告日从凌晨1点开始计算*/
    private long getCurrentAdDayStartMillis(long now) {
        // At 09:00 on the 5th the start is 01:00 on the 5th; at 00:30 on the 5th that day's 01:00
        // still lies ahead, so the start moves back to 01:00 on the 4th.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStart = calendar.getTimeInMillis();
        if (now < dayStart) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            return calendar.getTimeInMillis();
        }
        return dayStart;
    }

    /**
     * Both conditions must hold: the reward falls in the current ad day and is under 12 h old. A
     * reward at 02:00 blocks until 14:00; a reward at 23:00 still blocks at 00:30, the same ad
     * day, but not at 01:00, when a new ad day starts.
     */
    private boolean isRewardCoolingDown(long now, long todayStart) {
        long lastRewardTime = getHawkLong(KEY_AD_LAST_REWARD_TIME, 0L);
        return lastRewardTime >= todayStart
                && now - lastRewardTime < AD_REWARD_INTERVAL_MS;
    }

    /**
     * Same rule for a failed ad request: it blocks prompts for 12 h or until the next 01:00,
     * whichever comes first.
     */
    private boolean isAdFailureCoolingDown(long now, long todayStart) {
        long lastFailTime = getHawkLong(KEY_AD_LAST_FAIL_TIME, 0L);
        return lastFailTime >= todayStart
                && now - lastFailTime < AD_FAIL_INTERVAL_MS;
    }

    /**
     * Checks in order: a recent reward or failure blocks; a prompt from an earlier ad day allows
     * one at once; otherwise there must be no earlier prompt or 6 h since it. After a prompt at
     * 08:00 the next is allowed at 14:00, or at 01:00 the next morning.
     */
    private boolean shouldShowRemoveAdDialogNow() {
        long now = System.currentTimeMillis();
        long todayStart = getCurrentAdDayStartMillis(now);
        if (isRewardCoolingDown(now, todayStart)) {
            return false;
        }
        if (isAdFailureCoolingDown(now, todayStart)) {
            return false;
        }
        long lastPromptTime = getHawkLong(KEY_AD_LAST_PROMPT_TIME, 0L);
        if (lastPromptTime > 0L && lastPromptTime < todayStart) {
            return true;
        }
        return lastPromptTime <= 0L || now - lastPromptTime >= AD_PROMPT_INTERVAL_MS;
    }

    /**
     * Stores today's ad date under two keys, the reward flag and the prompt time, and clears any
     * failure time. A granted reward also starts the 12 h reward cooldown and posts removeAd.
     */
    private void markTodayAdCompleted(boolean grantAdFree) {
        String today = getTodayAdDate();
        long now = System.currentTimeMillis();
        Hawk.put("ad_completed_date", today);
        Hawk.put("ad_date", today);
        Hawk.put("ad_get_reword", grantAdFree);
        Hawk.put(KEY_AD_LAST_PROMPT_TIME, now);
        Hawk.delete(KEY_AD_LAST_FAIL_TIME);
        if (grantAdFree) {
            Hawk.put(KEY_AD_LAST_REWARD_TIME, now);
            EventBus.get().post(new Object(), "removeAd");
        }
    }

    /**
     * Starts both the 12 h failure cooldown and the 6 h prompt interval from now; storage errors
     * are swallowed.
     */
    private void markAdRequestFailed() {
        long now = System.currentTimeMillis();
        try {
            Hawk.put(KEY_AD_LAST_FAIL_TIME, now);
            Hawk.put(KEY_AD_LAST_PROMPT_TIME, now);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Reads the ad config once; while Hawk has no adLock entry it stays null and the next call
     * tries again.
     */
    private void loadAdLockSafely() {
        if (mAdLock != null) {
            return;
        }
        try {
            App.initAppSettings(getApplicationContext());
            if (Hawk.contains("adLock")) {
                mAdLock = Hawk.get("adLock");
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * No second prompt while one is showing. While the update dialog is up the prompt is skipped
     * but the preload is still scheduled. Otherwise it needs support_mode and
     * shouldShowRemoveAdDialogNow; the prompt time is stored before showing, so further calls
     * within 6 h show nothing, and both ads warm up while the user decides.
     */
    private void showRemoveAdDialog() {
        if (showAdDialog != null && showAdDialog.isShowing()) {
            return;
        }
        if (!isShowUpdata) {
            loadAdLockSafely();
            if (mAdLock == null || !mAdLock.support_mode || !shouldShowRemoveAdDialogNow()) {
                return;
            }
            Hawk.put(KEY_AD_LAST_PROMPT_TIME, System.currentTimeMillis());
            scheduleCheckInAdWarmup();
            View view = LayoutInflater.from(this).inflate(2131493018, null);
            applyRemoveAdDialogStyle(view);
            TextView tv_dismiss_dialog = view.findViewById(2131298849);
            TextView tv_show_ad = view.findViewById(2131298854);

            // Both controls act only while the dialog is showing and null the field first, so a
            // second tap cannot start a second ad: the dismiss control leads to the interstitial,
            // the main control to the reward ad.
            tv_dismiss_dialog.setOnClickListener(v -> {
                if (showAdDialog != null && showAdDialog.isShowing()) {
                    showAdDialog.dismiss();
                    showAdDialog = null;
                    showInterstitiaAd();
                }
            });

            tv_show_ad.setOnClickListener(v -> {
                if (showAdDialog != null && showAdDialog.isShowing()) {
                    showAdDialog.dismiss();
                    showAdDialog = null;
                    showRewordAd();
                }
            });

            // Not cancelable, so only these two controls close it; the window is 90% of the screen
            // width.
            showAdDialog = new AlertDialog.Builder(this, 2131952558)
                    .setCancelable(false)
                    .show();
            showAdDialog.setContentView(view);
            Window dialogWindow = showAdDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int dialogWidth = (int) (screenWidth * 0.9f);
                dialogWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            }
        }
        scheduleNonSplashAdPreload();
    }

    /**
     * Applies the chosen style: background, icon, button background, close icon, title and
     * subtitle, plus the accent colour as a tint on the three small icons while the close icon
     * keeps its own colours.
     */
    private void applyRemoveAdDialogStyle(@NonNull View view) {
        AdDialogStyle style = resolveRemoveAdDialogStyle();
        LinearLayout container = view.findViewById(2131298156);
        ImageView iv_ad_icon = view.findViewById(2131297096);
        ImageView iv_dismiss_dialog = view.findViewById(2131297102);
        TextView tv_title = view.findViewById(2131298865);
        TextView tv_desc = view.findViewById(2131298853);
        TextView tv_content = view.findViewById(2131298852);
        TextView tv_show_ad = view.findViewById(2131298854);
        ImageView iv_small_1 = view.findViewById(2131297098);
        ImageView iv_small_2 = view.findViewById(2131297100);
        ImageView iv_small_3 = view.findViewById(2131297099);

        container.setBackgroundResource(style.backgroundRes);
        iv_ad_icon.setImageResource(style.iconRes);
        tv_show_ad.setBackgroundResource(style.buttonBackgroundRes);
        iv_dismiss_dialog.setImageResource(style.closeIconRes);
        tv_title.setText(style.title);
        tv_desc.setText(style.subtitle);
        tv_content.setText("观看短视频，减少广告干扰。");
        int accentColor = Color.parseColor(style.accentColor);
        iv_dismiss_dialog.clearColorFilter();
        iv_small_1.setColorFilter(accentColor);
        iv_small_2.setColorFilter(accentColor);
        iv_small_3.setColorFilter(accentColor);
    }

    /**
     * Picks a style by hour and theme: [0,5), [5,11), [11,18) split at 14 for icon and title,
     * [18,23) and 23. Hour 13 takes the first title and icon of the split, hour 15 the second. The
     * evening day style has its own subtitle, and in day mode hour 23 falls through to the last
     * return, which reuses the early-morning resources with a different title.
     */
    private AdDialogStyle resolveRemoveAdDialogStyle() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean nightTheme = isRemoveAdNightMode();

        if (nightTheme) {
            if (hour >= 0 && hour < 5) {
                return new AdDialogStyle(2131231395, 2131231741, 2131231385, 2131231757, "凌晨好",
                        "解锁清爽观影", "#CDB4FF");
            }
            if (hour >= 5 && hour < 11) {
                return new AdDialogStyle(2131231394, 2131231736, 2131231386, 2131231759, "早上好",
                        "解锁清爽观影", "#B996FF");
            }
            if (hour >= 11 && hour < 18) {
                return new AdDialogStyle(2131231397, 2131231737, 2131231385, hour < 14 ? 2131231760 : 2131231756,
                        hour < 14 ? "中午好" : "下午好", "解锁清爽观影", "#CDB4FF");
            }
            if (hour >= 18 && hour < 23) {
                return new AdDialogStyle(2131231394, 2131231744, 2131231386, 2131231758, "晚上好",
                        "解锁清爽观影", "#B996FF");
            }
            if (hour >= 23) {
                return new AdDialogStyle(2131231396, 2131231742, 2131231384, 2131231757, "夜深好",
                        "解锁清爽观影", "#C3A4FF");
            }
        }

        if (hour >= 0 && hour < 5) {
            return new AdDialogStyle(2131231388, 2131231734, 2131231382, 2131231749, "凌晨好",
                    "解锁清爽观影", "#7147F5");
        }
        if (hour >= 5 && hour < 11) {
            return new AdDialogStyle(2131231387, 2131231736, 2131231382, 2131231751, "早上好",
                    "解锁清爽观影", "#7147F5");
        }
        if (hour >= 11 && hour < 18) {
            return new AdDialogStyle(2131231390, 2131231737, 2131231381, hour < 14 ? 2131231752 : 2131231748,
                    hour < 14 ? "中午好" : "下午好", "解锁清爽观影", "#FF7A1F");
        }
        if (hour >= 18 && hour < 23) {
            return new AdDialogStyle(2131231389, 2131231735, 2131231383, 2131231750, "晚上好",
                    "首次可解锁更清爽观影", "#FF7A1F");
        }
        return new AdDialogStyle(2131231388, 2131231734, 2131231382, 2131231749, "夜深好",
                "解锁清爽观影", "#7147F5");
    }

    /**
     * App.userSettings decides when present; otherwise the system night-mode flag does.
     */
    private boolean isRemoveAdNightMode() {
        UserSettings userSettings = App.userSettings;
        if (userSettings != null) {
            return userSettings.isNightTheme;
        }
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // Static bridges for the helper classes of this screen (observers, ad listeners, pager).

    public static boolean shouldShowSplashAdByDefaultNow(MainActivity activity) {
        return activity.shouldShowSplashAdByDefault();
    }

    public static boolean isSplashAdRequestStarted(MainActivity activity) {
        return activity.splashAdRequestStarted;
    }

    public static void showSdkAdNow(MainActivity activity) {
        activity.showSdkAd();
    }

    public static void finishSplashFlowNow(MainActivity activity, boolean delayMainContent) {
        activity.finishSplashFlow(delayMainContent);
    }

    public static ADLock buildSupportConfigNow(MainActivity activity, AppUpdate appUpdate) {
        return activity.buildSupportConfig(appUpdate);
    }

    public static AppHost prepareAppHostConfigNow(MainActivity activity, AppHost host) {
        return activity.prepareAppHostConfig(host);
    }

    public static void refreshNavigationVisibilityNow(MainActivity activity) {
        activity.refreshNavigationVisibility();
    }

    public static ViewGroup getLayoutSplash(MainActivity activity) {
        return activity.layout_splash;
    }

    public static void setIsGetAd(MainActivity activity, boolean value) {
        activity.isGetAd = value;
    }

    public static void setIsGetCpAd(MainActivity activity, boolean value) {
        activity.isGetCpAd = value;
    }

    public static void cancelSplashAdShowGuardNow(MainActivity activity) {
        activity.cancelSplashAdShowGuard();
    }

    public static void clearRewardAdLoading(MainActivity activity) {
        activity.rewardAdLoading = false;
    }

    public static void clearInterstitialAdLoading(MainActivity activity) {
        activity.interstitialAdLoading = false;
    }

    public static boolean isRewardShowRequestActive(MainActivity activity) {
        return activity.rewardShowRequestActive;
    }

    public static boolean isInterstitialShowRequestActive(MainActivity activity) {
        return activity.interstitialShowRequestActive;
    }

    public static void clearRewardShowRequest(MainActivity activity) {
        activity.rewardShowRequestActive = false;
    }

    public static void clearInterstitialShowRequest(MainActivity activity) {
        activity.interstitialShowRequestActive = false;
    }

    public static ATRewardVideoAd getRewardVideoAd(MainActivity activity) {
        return activity.mRewardVideoAd;
    }

    public static ATInterstitial getInterstitialAd(MainActivity activity) {
        return activity.mInterstitialAd;
    }

    public static void preloadRewardAdNow(MainActivity activity) {
        activity.preloadRewardAd();
    }

    public static void preloadInterstitialAdNow(MainActivity activity) {
        activity.preloadInterstitialAd();
    }

    public static void hideLoadDialogNow(MainActivity activity) {
        activity.hindLoadDialog();
    }

    public static void markAdRequestFailedNow(MainActivity activity) {
        activity.markAdRequestFailed();
    }

    public static void markTodayAdCompletedNow(MainActivity activity, boolean grantAdFree) {
        activity.markTodayAdCompleted(grantAdFree);
    }

    public static void restoreAdChoiceDialogNow(MainActivity activity) {
        activity.restoreAdChoiceDialogSoon();
    }

    public static void showUpdateDialogNow(MainActivity activity, AppUpdate update, boolean isManual) {
        activity.showUpdateDialog(update, isManual);
    }

    public static void showLoadDialogNow(MainActivity activity, Runnable timeoutAction) {
        activity.showLoadDialog(timeoutAction);
    }

    public static void hideDownloadProgress(MainActivity activity, NumberProgressBar bar) {
        activity.resetUpdateDownloadUi(bar);
    }

    public static void selectBottomNavigationNow(MainActivity activity, int position) {
        activity.selectBottomNavigation(position);
    }

    /**
     * The clicked view is ignored; position is a bar index, as in the item listeners.
     */
    public static void onBottomNavigationItemClick(MainActivity activity, int position, View view) {
        activity.selectBottomNavigationPage(position);
    }

    public static void hideDnsStatusToastNow2(MainActivity activity) {
        activity.hideDnsStatusToast(false);
    }

    public static Fragment createMainFragmentNow(MainActivity activity, int position) {
        return activity.createMainFragment(position);
    }

    public static void confirmUpdateDialog(MainActivity activity, AppUpdate update, View view) {
        activity.continueUpdateAfterBackupPrompt(update);
    }

    public static void showBeforeUpdateBackupOnClick(MainActivity activity, AppUpdate update, View view) {
        activity.showBeforeUpdateBackupDialog(update);
    }

    public static void showBeforeUpdateBackupDialogNow(MainActivity activity, AppUpdate update) {
        activity.showBeforeUpdateBackupDialog(update);
    }

    public static void continueBeforeUpdateBackup(MainActivity activity, AppUpdate update) {
        activity.continueUpdateAfterBackupPrompt(update);
    }

    public static void installApkFromSwitchBackup(MainActivity activity, AppUpdate update, File apkFile) {
        activity.installApk(update, apkFile);
    }

    public static void installApkFromSwitchBackupPrompt(MainActivity activity, AppUpdate update, File apkFile) {
        // Re-reads the APK's package name and shows the package-switch backup dialog, with an
        // empty name when it cannot be read.
        String archivePackageName = activity.getArchivePackageName(apkFile);
        activity.showSwitchPackageBackupDialog(update, apkFile, archivePackageName == null ? "" : archivePackageName);
    }

    public static void handleDownloadedApkNow(MainActivity activity, AppUpdate update, File apkFile) {
        activity.handleDownloadedApk(update, apkFile);
    }

    public static void showInterstitialAdNow(MainActivity activity) {
        activity.showInterstitiaAd();
    }

    public static void showRewardAdNow(MainActivity activity) {
        activity.showRewordAd();
    }

    public static void showRemoveAdDialogNow(MainActivity activity) {
        activity.showRemoveAdDialog();
    }

    public static void showRemoveAdDialogInterstitialClick(MainActivity activity, View view) {
        // Same guard as the prompt's listeners: acts only while the prompt is showing, and clears
        // the field before starting the ad.
        if (activity.showAdDialog != null && activity.showAdDialog.isShowing()) {
            activity.showAdDialog.dismiss();
            activity.showAdDialog = null;
            activity.showInterstitiaAd();
        }
    }

    public static void showRewardAdDialogClick(MainActivity activity, View view) {
        if (activity.showAdDialog != null && activity.showAdDialog.isShowing()) {
            activity.showAdDialog.dismiss();
            activity.showAdDialog = null;
            activity.showRewordAd();
        }
    }

    public static void loadDelayDataNow(MainActivity activity, Long tick) {
        activity.update(false);
    }

    public static void schedulePreloadRewardAfterDelay(MainActivity activity, Long tick) {
        activity.preloadRewardAd();
    }

    public static void schedulePreloadAfterDelay(MainActivity activity, Long tick) {
        activity.preloadInterstitialAd();
    }

    /**
     * Error path of the update backup: re-enables the button and restores its label, leaving the
     * update paused.
     */
    public static void resetBackupButtonOnError(MainActivity activity, AppCompatButton button, Throwable error) {
        button.setEnabled(true);
        button.setText(2131886623);
        Toast.makeText(activity, "\u81ea\u52a8\u5907\u4efd\u5931\u8d25\uff0c\u5df2\u6682\u505c\u66f4\u65b0",
                Toast.LENGTH_SHORT).show();
    }

    public static void dismissUpdateBackupDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void openInstallPermissionSettings(MainActivity activity, DialogInterface dialog, int which) {
        Utils.toAppSetting(activity);
    }

    public static void openAppSettingsOnClick(MainActivity activity, DialogInterface dialog, int which) {
        Utils.toAppSetting(activity);
    }

    public static void openAppSettingsFromDialog(MainActivity activity, DialogInterface dialog, int which) {
        Utils.toAppSetting(activity);
    }

    public static void showDnsErrorShakeRight(MainActivity activity) {
        // Shake step: 20 px right in 90 ms, with the next step chained through MainActivityTask.
        activity.dnsStatusIcon.animate()
                .translationXBy(20f)
                .setDuration(90L)
                .withEndAction(new MainActivityTask(activity, 9))
                .start();
    }

    public static void showDnsErrorShakeLeft(MainActivity activity) {
        // Shake step: 16 px left in 80 ms, then back to the resting position in 70 ms.
        activity.dnsStatusIcon.animate()
                .translationXBy(-16f)
                .setDuration(80L)
                .withEndAction(() -> activity.dnsStatusIcon.animate()
                        .translationX(0f)
                        .setDuration(70L)
                        .start())
                .start();
    }

    public static void onDnsFallbackStartNow(MainActivity activity) {
        activity.onDnsFallbackStart();
    }

    public static void hideDnsStatusToastNow(MainActivity activity) {
        activity.hideDnsStatusToastNow();
    }

    public static void animateDnsStatusToastIn(MainActivity activity) {
        activity.animateDnsStatusToastIn();
    }

    public static void positionDnsStatusToast(MainActivity activity) {
        activity.positionDnsStatusToast();
    }

    public static void hideDnsStatusToastAnimated(MainActivity activity) {
        activity.hideDnsStatusToastAnimated();
    }

    public static void showDnsErrorToastNow(MainActivity activity) {
        activity.showDnsErrorToast();
    }

    /**
     * Binds the download service 3.5 s after the main content, unless the screen is gone or bound.
     */
    public static void handlePendingStartup(MainActivity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed() && !activity.downServiceBound) {
            activity.startAndBindDownService(new Intent(activity, DownService.class));
        }
    }

    /**
     * The crash notice, 2.4 s after pending reports were flushed, when a report is still pending.
     */
    public static void showCrashReportAfterDelay(MainActivity activity) {
        // migrateLegacyReport runs before each peek, so a report in the legacy location also
        // counts; the notice lasts 3200 ms, which showStatusNotice maps to the long snackbar
        // value.
        if (activity.isFinishing()) {
            return;
        }
        CrashReporter.migrateLegacyReport(activity);
        if (CrashReporter.peekPendingReport(activity) == null) {
            return;
        }
        CrashReporter.migrateLegacyReport(activity);
        String notice = CrashReporter.peekPendingReport(activity) != null
                ? "\u5df2\u8bb0\u5f55\u5f02\u5e38\uff0c\u7f51\u7edc\u6062\u590d\u540e\u81ea\u52a8\u4e0a\u62a5"
                : "";
        if (!TextUtils.isEmpty(notice)) {
            activity.showStatusNotice(notice, 2131231164, 2131231589, 3200L);
        }
    }

    public static void setupBottomNavigationLater(MainActivity activity) {
        // Re-applies the highlight and status bar for whatever page is current.
        activity.selectBottomNavigation(activity.mainViewPager.getCurrentItem());
    }

    public static void initializeHostsAndApp(MainActivity activity) {
        activity.initializeHostsAndApp();
    }

    public static void applyAppRuntimeSetupLater(MainActivity activity) {
        activity.applyAppRuntimeSetupLater();
    }

    public static void startSplashAdShowGuardNow(MainActivity activity) {
        activity.startSplashAdShowGuard();
    }

    public static void startSplashTimeoutGuardNow(MainActivity activity) {
        activity.startSplashTimeoutGuard();
    }

    /**
     * The error of the delayed update check's timer: the check is skipped.
     */
    public static void logDelayDataError(Throwable error) {
    }

    /**
     * The error of the reward ad's preload timer: the preload is skipped.
     */
    public static void logNonSplashPreloadError(Throwable error) {
    }

    /**
     * The error of the interstitial ad's preload timer: the preload is skipped.
     */
    public static void logNonSplashPreloadTimeoutError(Throwable error) {
    }

    /**
     * Runs the export on the calling thread and returns its result.
     */
    public static Boolean backupAndOpenExternalUpdateNow(MainActivity activity) throws Exception {
        return BackupUtils.exportBackup(activity);
    }

    public static Boolean runUpdateBackupCheck(MainActivity activity) throws Exception {
        return BackupUtils.exportBackup(activity);
    }

    public static void exitApp(View view) {
        System.exit(0);
    }

    /**
     * Dismisses before running the action, so the action can open another dialog.
     */
    public static void onDialogButtonClick(AlertDialog dialog, Runnable action, View view) {
        dialog.dismiss();
        action.run();
    }

    /**
     * The backup button of the update backup dialog: both buttons stay disabled while the backup
     * runs, and backupAction follows a successful one.
     */
    public static void startUpdateBackupRequest(MainActivity activity, View skipButton, View backupButton,
            TextView backupTextView, String backupText, AlertDialog dialog, Runnable backupAction, View view) {
        skipButton.setEnabled(false);
        backupButton.setEnabled(false);
        backupTextView.setText("\u6b63\u5728\u5907\u4efd...");
        // The export runs on the io scheduler. On success the dialog closes, a long toast appears
        // and backupAction runs 500 ms later on the main looper; on a false result or an error the
        // buttons and label are restored and the update stays paused.
        Disposable disposable = Observable.fromCallable(() -> BackupUtils.exportBackup(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    skipButton.setEnabled(true);
                    backupButton.setEnabled(true);
                    backupTextView.setText(backupText);
                    if (success) {
                        dialog.dismiss();
                        Toast.makeText(activity, "\u5df2\u5907\u4efd\u5230 Download/JWWBackup", Toast.LENGTH_LONG).show();
                        new Handler(Looper.getMainLooper()).postDelayed(backupAction, 500L);
                        return;
                    }
                    Toast.makeText(activity, "\u5907\u4efd\u672a\u5b8c\u6210\uff0c\u5df2\u6682\u505c\u66f4\u65b0",
                            Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    skipButton.setEnabled(true);
                    backupButton.setEnabled(true);
                    backupTextView.setText(backupText);
                    Toast.makeText(activity, "\u5907\u4efd\u672a\u5b8c\u6210\uff0c\u5df2\u6682\u505c\u66f4\u65b0",
                            Toast.LENGTH_SHORT).show();
                });
        // Added to the activity's composite so the callback is dropped if the activity is
        // destroyed mid-backup.
        activity.mDelayDisposables.add(disposable);
    }
}
