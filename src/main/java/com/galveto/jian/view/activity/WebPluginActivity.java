package com.galveto.jian.view.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.CastCallback;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.DismissDispatcher;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.utils.SnackbarUtils;
import com.galveto.jian.utils.UrlClassifier;
import com.galveto.jian.utils.UrlExtractor;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.view.MagicProgressBar;
import com.galveto.jian.view.view.VideoWebView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.appbar.PendingUrl;
import app.download.DownloadTask;
import app.download.task.DispatchRunnable;
import app.download.task.TorrentDownloadTask;
import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import dialog.GuardRuleDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web plugin browser (X5 WebView): back, forward, home, refresh, bookmarks, the ad guard and
 * jump warnings, and the sniffer that collects a page's media URLs and plays the chosen one in
 * /xiutan/player. Torrent and magnet links go to the Xunlei engine. Its helpers (PluginWebViewClient,
 * WebVideoChromeClient, WebPluginClickListener(2), WebPluginTask …) reach it through the static
 * methods below.
 */
@Route(path = "/plugin/web")
public class WebPluginActivity extends BaseActivity {
    private static final String KEY_AD_GUARD = "web_ad_guard";
    private static final String KEY_JUMP_WARNING = "web_jump_warning";
    private static final String KEY_TRUSTED_HOSTS = "web_jump_trusted_hosts";
    private static final String KEY_GUARD_RULES = "web_guard_rules";
    private static final String KEY_IMAGE_BLOCK_ALL = "web_image_block_all";
    private static final String KEY_IMAGE_BLOCK_HOSTS = "web_image_block_hosts";
    /**
     * Media URLs and JSON probes kept per page; later ones are ignored.
     */
    private static final int MAX_CANDIDATES = 32;
    private static final int MAX_JSON_PROBES = 64;
    private static final int MAX_ACTIVE_JSON_PROBES = 3;
    private static final long DEEP_SNIFF_TIMEOUT = 15000L;

    /**
     * Lists the page's video/audio sources and player iframes; the WebView returns the array as
     * JSON.
     */
    private static final String PAGE_STATE_SCRIPT = "(function(){var r=[];function add(u){if(u&&typeof u==='string'"
            + "&&u.indexOf('blob:')!==0&&r.indexOf(u)<0){r.push(u);}}"
            + "document.querySelectorAll('video,audio,source').forEach(function(e){add(e.currentSrc||e.src);});"
            + "document.querySelectorAll('iframe').forEach(function(e){var s=e.src||'';if(/[?&](url|v|vid|src)=/i.test(s)){add(s);}});"
            + "return r;})()";
    /**
     * Logs the bodies of the page's fetch/XHR replies that mention a media file, and the start of
     * inline playback, to the console, where WebVideoChromeClient picks them up.
     */
    private static final String SNIFFER_HOOK_SCRIPT = "(function(){if(window.__jwwSnifferHook){return;}window.__jwwSnifferHook=1;"
            + "function report(u,t){try{t=String(t||'');if(t.indexOf('.m3u8')<0&&t.indexOf('.mp4')<0){return;}"
            + "console.log('JWW_SNIFFER_JSON|URL='+u+'\\n'+t.substring(0,32768));}catch(e){}}"
            + "if(window.fetch){var f=window.fetch;window.fetch=function(){return f.apply(this,arguments).then(function(r){"
            + "try{var c=r.clone();c.text().then(function(t){report(c.url,t);}).catch(function(){});}catch(e){}return r;});};}"
            + "var o=XMLHttpRequest.prototype.open,s=XMLHttpRequest.prototype.send;"
            + "XMLHttpRequest.prototype.open=function(m,u){this.__jwwUrl=u;return o.apply(this,arguments);};"
            + "XMLHttpRequest.prototype.send=function(){var x=this;x.addEventListener('load',function(){"
            + "try{report(x.__jwwUrl,x.responseText);}catch(e){}});return s.apply(this,arguments);};"
            + "document.addEventListener('playing',function(e){if(e.target&&e.target.tagName==='VIDEO'){"
            + "console.log('JWW_WEB_MEDIA_PLAYING');}},true);})()";
    private static final String PAUSE_MEDIA_SCRIPT = "(function(){document.querySelectorAll('video,audio')"
            + ".forEach(function(m){try{m.pause();}catch(e){}});})()";
    /**
     * Gives lazy-loaded images their real source when the page's own loader has not run.
     */
    private static final String LAZY_IMAGE_SCRIPT = "(function(tag){var n=0;document.querySelectorAll('img').forEach(function(i){"
            + "var d=i.getAttribute('data-src')||i.getAttribute('data-original')||i.getAttribute('lazy-src');"
            + "if(d&&(!i.getAttribute('src')||i.src.indexOf('data:')===0||i.naturalWidth===0)&&i.src!==d){i.src=d;n++;}});"
            + "console.log('JWW_IMG_GUARD|lazy|'+tag+'|'+n);})";
    /**
     * Hides the elements matching the selectors passed in, and app-download links.
     */
    private static final String GUARD_SCRIPT = "(function(tag,rules){var n=0;rules.concat(['a[href$=\".apk\"]','a[href*=\".apk?\"]',"
            + "'a[href^=\"itms-services\"]']).forEach(function(s){try{document.querySelectorAll(s).forEach(function(e){"
            + "if(e.style.display!=='none'){e.style.setProperty('display','none','important');n++;}});}catch(e){}});"
            + "console.log('JWW_IMG_GUARD|guard|'+tag+'|'+n);})";
    /**
     * Returns a CSS selector for the element at the given CSS pixel point, or "".
     */
    private static final String PICK_SCRIPT = "(function(x,y){var e=document.elementFromPoint(x,y);if(!e||e===document.body"
            + "||e===document.documentElement){return '';}var p=[];while(e&&e.nodeType===1&&e!==document.body&&p.length<4){"
            + "var s=e.tagName.toLowerCase();if(e.id){p.unshift(s+'#'+CSS.escape(e.id));break;}"
            + "var c=(e.getAttribute('class')||'').trim().split(/\\s+/).filter(function(k){return k;});"
            + "if(c.length){s+='.'+c.map(function(k){return CSS.escape(k);}).join('.');}p.unshift(s);e=e.parentElement;}"
            + "return p.join(' > ');})";

    @Autowired
    String url;
    @Autowired
    int type;

    // Bound by WebPluginActivity_ViewBinding.
    WebView webView;
    MagicProgressBar mPrWeb;
    FrameLayout flVideoContainer;
    LinearLayout llError;
    TextView ivRefresh;
    FrameLayout flPre;
    FrameLayout flNext;
    FrameLayout flXiutan;
    FrameLayout flHome;
    FrameLayout flMore;
    LinearLayout llControl;
    LinearLayout llXiutan;
    TextView tvXiutan;
    ImageButton ivxiutanClose;
    ImageButton ivxiutanPlay;
    View xiutanView;
    VideoWebView videoWebView;
    TextView tvX5Status;
    LinearLayout llLoading;
    TextView tvLoadingTitle;
    TextView tvLoadingSubtitle;
    TextView tvLoadingCaption;

    /**
     * The sniffed URL the player gets, the page back navigation left (forward goes there), and the
     * start and end URLs of the last page load.
     */
    String xiutanUrl;
    String nextUrl;
    String endUrl;
    String startUrl;
    WebDialogHelper helper;

    private PluginWebViewClient webClient;
    private SnifferHandler mHandler;
    private final ExecutorService snifferExecutor = Executors.newFixedThreadPool(3);
    private String currentTitle;
    private String currentWebHost;
    private boolean loadError;
    private boolean initialLoadDone;
    private View webCustomVideoView;
    private IX5WebChromeClient.CustomViewCallback webCustomViewCallback;
    private boolean webCustomFullscreen;
    private boolean inlineMediaPlaying;

    // Sniffer state of the current page.
    private final LinkedHashMap<String, HashMap<String, String>> snifferCandidates = new LinkedHashMap<>();
    private HashMap<String, String> xiutanHeaders = new HashMap<>();
    private String fastPlayUrl;
    private boolean xiutanListening;
    private boolean xiutanPanelDismissed;
    private final Set<String> snifferJsonProbeHistory = new HashSet<>();
    private int activeSnifferJsonProbes;
    private final Set<String> snifferPreflightRunning = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> snifferPreflightPassed = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> snifferPreflightRejected = Collections.synchronizedSet(new HashSet<>());
    private final Runnable deepSniffTimeout = () -> {
        if (!hasXiutanSource(this)) {
            mHandler.sendEmptyMessage(3);
            mHandler.sendEmptyMessage(2);
        }
    };

    // Hosts the user has let this session go to, and the jump they approved last.
    private final Set<String> sessionHosts = new HashSet<>();
    private String approvedJumpUrl;
    private boolean guardPickMode;

    private Dialog moreDialog;
    private Dialog bookmarkDialog;
    private GuardRuleDialog guardRuleDialog;
    private AlertDialog loadDialog;
    private AlertDialog torrentSelectDialog;
    private WebDialogHelper.Prompt fastPlayDialog;

    // Torrent and magnet playback.
    private long magnetTaskId;
    private File pendingTorrentFile;
    private File torrentFile;
    private TorrentFileInfo selectedTorrentFile;
    private boolean torrentCancelled;

    @Override
    public int getLayout() {
        return R.layout.activity_web_plugin;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        helper = new WebDialogHelper(this);
        mHandler = new SnifferHandler(this, Looper.getMainLooper());
        webClient = new PluginWebViewClient(this);
        EventBus.getInstance().register(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(0);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Pop-up windows reach WebVideoChromeClient.onCreateWindow, which the ad guard answers.
        settings.setSupportMultipleWindows(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebVideoChromeClient(this));
        webView.setDownloadListener(this::onWebDownloadStart);
        webView.getView().setOnTouchListener(new WebPluginTouchListener());

        flPre.setOnClickListener(new WebPluginClickListener2(this, 5));
        flNext.setOnClickListener(new WebPluginClickListener2(this, 4));
        flHome.setOnClickListener(new WebPluginClickListener2(this, 6));
        flXiutan.setOnClickListener(new WebPluginClickListener2(this, 7));
        flMore.setOnClickListener(new WebPluginClickListener2(this, 13));
        ivRefresh.setOnClickListener(new WebPluginClickListener2(this, 3));
        ivxiutanPlay.setOnClickListener(new WebPluginClickListener2(this, 0));
        ivxiutanClose.setOnClickListener(new WebPluginClickListener2(this, 8));
        xiutanView.setOnClickListener(new WebPluginClickListener2(this, 9));
        tvXiutan.setOnClickListener(new ClickDispatcher(this, tvXiutan, 7));
        // Type 3 sites are not sniffed.
        flXiutan.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        tvX5Status.post(new DelayedActivityAction(this, 1));

        String filePath = getIntent().getStringExtra("file_path");
        if (!TextUtils.isEmpty(filePath)) {
            openLocalFile(filePath);
            return;
        }
        if (!Utils.isNetworkConnected(this)) {
            showNetworkError(this);
            return;
        }
        webView.post(new WebPluginActivityTask(2, this, url));
    }

    /**
     * A .torrent file offers its videos; a video file plays at once.
     */
    private void openLocalFile(String filePath) {
        File file = new File(filePath);
        llLoading.setVisibility(View.GONE);
        if (filePath.toLowerCase(Locale.US).endsWith(".torrent")) {
            runTorrentDownloadCallback(this, file);
            return;
        }
        ARouter.getInstance().build("/xiutan/player").withString("url", Uri.fromFile(file).toString())
                .withString("title", file.getName()).navigation(this);
        finish();
    }

    /**
     * Files the page hands to the WebView: installers are refused, torrents open their file list,
     * media becomes a sniffed source, anything else goes to the browser.
     */
    private void onWebDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long length) {
        String lowerMime = mimeType == null ? "" : mimeType.toLowerCase(Locale.US);
        if (UrlClassifier.isApkDownload(downloadUrl, contentDisposition, mimeType)) {
            showTip(this, webView, getString(R.string.web_app_download_blocked));
        } else if (lowerMime.contains("bittorrent") || downloadUrl.toLowerCase(Locale.US).contains(".torrent")) {
            runTorrentDownloadLink(this, downloadUrl);
        } else if (lowerMime.startsWith("video/") || lowerMime.contains("mpegurl")) {
            addCandidate(downloadUrl, null, true);
            startXiutanListening(this);
        } else {
            UrlClassifier.openExternalUrl(this, downloadUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (webCustomViewCallback != null) {
            webCustomViewCallback.onCustomViewHidden();
        } else if (llXiutan.getVisibility() == View.VISIBLE) {
            llXiutan.setVisibility(View.GONE);
            onXiutanPanelClosed(this);
        } else {
            new WebPluginClickListener2(this, 5).onClick(flPre);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && webCustomFullscreen) {
            webView.post(new WebPluginActivityAction(this, 4));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webCustomFullscreen) {
            webView.post(new WebPluginActivityAction(this, 4));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Back with a network after a network error: the start page loads again.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (llError.getVisibility() == View.VISIBLE && Utils.isNetworkConnected(this)) {
            ivRefresh.post(new DispatchRunnable(18, ivRefresh));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        snifferExecutor.shutdownNow();
        if (magnetTaskId > 0) {
            XLTaskHelper.instance().stopTask(magnetTaskId);
        }
        for (Dialog dialog : new Dialog[]{moreDialog, bookmarkDialog, guardRuleDialog, loadDialog, torrentSelectDialog}) {
            dismissDialog(this, dialog);
        }
        if (fastPlayDialog != null) {
            fastPlayDialog.dismiss();
        }
        if (videoWebView != null) {
            videoWebView.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Media the hidden VideoWebView found while it sniffs the page; the player screen's own
     * sniffer posts under the same tag with its own map.
     */
    @Subscribe(tags = @Tag("onSniffer"))
    public void onSniffer(Map<String, HashMap<String, String>> resources) {
        if (videoWebView == null || resources != videoWebView.sniffedResources) {
            return;
        }
        for (Map.Entry<String, HashMap<String, String>> entry : new ArrayList<>(resources.entrySet())) {
            addCandidate(entry.getKey(), entry.getValue(), false);
        }
    }

    // ==================== page state ====================

    public static String getCurrentUrl(WebPluginActivity a) {
        String current = a.webView == null ? null : a.webView.getUrl();
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        return !TextUtils.isEmpty(a.endUrl) ? a.endUrl : a.startUrl;
    }

    public static String getPageTitle(WebPluginActivity a) {
        if (!TextUtils.isEmpty(a.currentTitle)) {
            return a.currentTitle;
        }
        return a.webView == null ? null : a.webView.getTitle();
    }

    public static void setCurrentTitle(WebPluginActivity a, String title) {
        a.currentTitle = title;
    }

    public static void setCurrentWebHost(WebPluginActivity a, String host) {
        a.currentWebHost = host;
        if (!TextUtils.isEmpty(host)) {
            a.sessionHosts.add(host);
        }
    }

    /**
     * Lower-case host without a leading "www.", or "" for a URL without one.
     */
    public static String runNormalizeHost(WebPluginActivity a, String pageUrl) {
        String host = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        host = host.toLowerCase(Locale.US);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public static boolean isLoadError(WebPluginActivity a) {
        return a.loadError;
    }

    public static void setLoadError(WebPluginActivity a, boolean loadError) {
        a.loadError = loadError;
    }

    public static WebSettings getWebSettings(WebPluginActivity a) {
        return a.webView == null ? null : a.webView.getSettings();
    }

    public static boolean runIsWebViewUsable(WebPluginActivity a) {
        return !a.isFinishing() && !a.isDestroyed() && a.webView != null;
    }

    public static boolean forwardCanShowDialog(WebPluginActivity a) {
        return !a.isFinishing() && !a.isDestroyed();
    }

    /**
     * Runs the task on the WebView after the delay, unless the screen is gone by then.
     */
    public static void runPostWebViewDelayed(WebPluginActivity a, Runnable task, long delay) {
        if (a.webView != null) {
            a.webView.postDelayed(new WebPluginTask(a, task, 0), delay);
        }
    }

    public static void postOnUi(WebPluginActivity a, Runnable task) {
        a.runOnUiThread(task);
    }

    public static Handler getMHandler(WebPluginActivity a) {
        return a.mHandler;
    }

    /**
     * The first page load shows the loading card with the site's host.
     */
    public static void runInitViewUrl(WebPluginActivity a, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            showNetworkError(a);
            return;
        }
        String trimmed = pageUrl.trim();
        if (!UrlClassifier.isHttpUrl(trimmed)) {
            trimmed = "http://" + trimmed;
        }
        a.url = trimmed;
        setCurrentWebHost(a, runNormalizeHost(a, trimmed));
        a.webView.setVisibility(View.VISIBLE);
        a.llError.setVisibility(View.GONE);
        a.webView.getSettings().setBlockNetworkImage(isImageBlocked(runNormalizeHost(a, trimmed)));
        a.webView.loadUrl(trimmed);
    }

    /**
     * Reloads the plugin's start page in the screen that owns the given view.
     */
    public static void loadUrl(TextView view) {
        WebPluginActivity a = (WebPluginActivity) FullScreenUtils.getActivity(view.getContext());
        if (a != null && runIsWebViewUsable(a) && !TextUtils.isEmpty(a.url)) {
            a.llError.setVisibility(View.GONE);
            a.webView.setVisibility(View.VISIBLE);
            a.webView.loadUrl(a.url);
        }
    }

    public static void delegateInitialLoadingState(WebPluginActivity a, String pageUrl) {
        a.mPrWeb.setVisibility(View.VISIBLE);
        if (a.initialLoadDone) {
            return;
        }
        a.llLoading.setVisibility(View.VISIBLE);
        a.tvLoadingTitle.setText(R.string.web_loading_title);
        String host = runNormalizeHost(a, pageUrl);
        a.tvLoadingSubtitle.setText(TextUtils.isEmpty(host) ? pageUrl : host);
        a.tvLoadingCaption.setText("0%");
    }

    /**
     * While the loading card shows it follows the progress; it goes at 80%, when the page can be
     * read.
     */
    public static void updateLoadingStateFor(int progress, WebPluginActivity a, String pageUrl) {
        if (a.llLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!TextUtils.isEmpty(a.currentTitle)) {
            a.tvLoadingTitle.setText(a.currentTitle);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            a.tvLoadingSubtitle.setText(runNormalizeHost(a, pageUrl));
        }
        a.tvLoadingCaption.setText(progress + "%");
        if (progress >= 80) {
            runHideLoadingState(a);
        }
    }

    public static void runHideLoadingState(WebPluginActivity a) {
        a.llLoading.setVisibility(View.GONE);
        a.initialLoadDone = true;
    }

    public static void runStopLoadingProgress(WebPluginActivity a) {
        a.mPrWeb.setPercent(1f);
        a.mPrWeb.setVisibility(View.GONE);
    }

    public static void showNetworkError(WebPluginActivity a) {
        runHideLoadingState(a);
        runStopLoadingProgress(a);
        a.webView.setVisibility(View.GONE);
        a.llError.setVisibility(View.VISIBLE);
        showTip(a, a.llError, "网络不可用，请检查网络后重试");
    }

    public static void refreshX5Status(WebPluginActivity a) {
        a.tvX5Status.setText(a.webView.getX5WebViewExtension() != null ? R.string.web_x5_core : R.string.web_system_core);
    }

    public static void showTip(WebPluginActivity a, View view, String message) {
        View anchor = view != null && view.isAttachedToWindow() ? view : a.findViewById(android.R.id.content);
        SnackbarUtils.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Runs after each finished page: the later lazy-image, guard and sniffer passes, and the deep
     * sniff of sites that sniff on their own (type 1).
     */
    public static void runAfterPageFinished(WebPluginActivity a) {
        runPostWebViewDelayed(a, new PageFinishedTask(a.webClient, 0), 1200L);
        runPostWebViewDelayed(a, new PageFinishedTask(a.webClient, 1), 2600L);
        if (a.type == 1 && !a.xiutanListening) {
            startXiutanListening(a);
        }
    }

    /**
     * A page whose own address is, or carries, a media URL (player pages with ?url=…) gives it to
     * the sniffer.
     */
    public static void runCheckPageUrl(WebPluginActivity a, String pageUrl) {
        String media = UrlExtractor.findFirstVideoUrl(pageUrl);
        if (!TextUtils.isEmpty(media)) {
            a.addCandidate(media, null, false);
        }
    }

    // ==================== sniffer ====================

    public static void forwardCaptureSnifferCandidate(WebPluginActivity a, String candidate) {
        a.captureCandidate(candidate, null);
    }

    public static void forwardCaptureSnifferCandidateHeaders(WebPluginActivity a, String candidate, Map<String, String> headers) {
        a.captureCandidate(candidate, headers);
    }

    /**
     * Called from the WebView's threads too: only media URLs go on, through the UI thread.
     */
    private void captureCandidate(String candidate, Map<String, String> headers) {
        if (type == 3 || UrlExtractor.isBlankOrStatic(candidate) || !UrlExtractor.isVideoUrl(candidate)) {
            return;
        }
        HashMap<String, String> copy = headers == null ? null : new HashMap<>(headers);
        runOnUiThread(() -> addCandidate(UrlExtractor.cleanUrl(candidate), copy, false));
    }

    /**
     * Keeps the URL with the headers a player needs (the page as Referer, the WebView's agent and
     * cookies when the request brought none) and checks it in the background.
     */
    private void addCandidate(String media, Map<String, String> headers, boolean preferred) {
        if (TextUtils.isEmpty(media) || isFinishing()) {
            return;
        }
        if (!snifferCandidates.containsKey(media) && snifferCandidates.size() < MAX_CANDIDATES) {
            HashMap<String, String> sniffHeaders = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null && !"range".equalsIgnoreCase(entry.getKey())) {
                        sniffHeaders.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            String page = getCurrentUrl(this);
            if (headerValue(sniffHeaders, "Referer") == null && !TextUtils.isEmpty(page) && !page.equals(media)) {
                sniffHeaders.put("Referer", page);
            }
            if (headerValue(sniffHeaders, "User-Agent") == null) {
                sniffHeaders.put("User-Agent", webView.getSettings().getUserAgentString());
            }
            String cookie = CookieManager.getInstance().getCookie(media);
            if (headerValue(sniffHeaders, "Cookie") == null && !TextUtils.isEmpty(cookie)) {
                sniffHeaders.put("Cookie", cookie);
            }
            snifferCandidates.put(media, sniffHeaders);
            startPreflight(media, sniffHeaders);
        }
        if (preferred) {
            fastPlayUrl = media;
        }
        updateXiutanPanel();
    }

    /**
     * Asks for the first bytes of the URL with its headers: a reply below 400 that is media (by
     * type or an #EXTM3U start) passes. The result reaches the preflight sets through WebPluginTask.
     */
    private void startPreflight(String media, HashMap<String, String> headers) {
        if (!snifferPreflightRunning.add(media)) {
            return;
        }
        HashMap<String, String> requestHeaders = new HashMap<>(headers);
        try {
            snifferExecutor.execute(() -> {
                boolean passed = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(media).openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    connection.setRequestProperty("Range", "bytes=0-1023");
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 400) {
                        String contentType = connection.getContentType() == null ? "" : connection.getContentType().toLowerCase(Locale.US);
                        byte[] head = new byte[7];
                        int read;
                        try (InputStream in = connection.getInputStream()) {
                            read = in.read(head);
                        }
                        passed = contentType.contains("video") || contentType.contains("mpegurl") || contentType.contains("audio")
                                || contentType.contains("octet-stream")
                                || (read == 7 && "#EXTM3U".equals(new String(head, StandardCharsets.US_ASCII)));
                    }
                } catch (Exception ignored) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                runOnUiThread(new WebPluginTask(new PendingUrl(this, media), new ToggleFlag(passed), 3));
                runOnUiThread(this::updateXiutanPanel);
            });
        } catch (Exception rejected) {
            // the screen is closing and the executor stopped
            snifferPreflightRunning.remove(media);
        }
    }

    private static String headerValue(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Shows the sniff panel when listening found a source, unless the user closed it.
     */
    private void updateXiutanPanel() {
        if (isFinishing() || !xiutanListening) {
            return;
        }
        boolean found = hasXiutanSource(this);
        tvXiutan.setText(found ? xiutanUrl : getString(R.string.web_xiutan_listening));
        if (found && !xiutanPanelDismissed) {
            llXiutan.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(deepSniffTimeout);
        }
    }

    /**
     * Picks the source: the URL the user chose, else the first that passed its check, else the
     * first not refused.
     */
    public static boolean hasXiutanSource(WebPluginActivity a) {
        String chosen = null;
        if (a.fastPlayUrl != null && a.snifferCandidates.containsKey(a.fastPlayUrl)) {
            chosen = a.fastPlayUrl;
        }
        for (String media : a.snifferCandidates.keySet()) {
            if (chosen == null && a.snifferPreflightPassed.contains(media)) {
                chosen = media;
            }
        }
        for (String media : a.snifferCandidates.keySet()) {
            if (chosen == null && !a.snifferPreflightRejected.contains(media)) {
                chosen = media;
            }
        }
        a.xiutanUrl = chosen;
        a.xiutanHeaders = chosen == null ? new HashMap<>() : a.snifferCandidates.get(chosen);
        return chosen != null;
    }

    public static boolean isXiutanListening(WebPluginActivity a) {
        return a.xiutanListening;
    }

    /**
     * Looks at the page at once; with nothing found the hidden VideoWebView sniffs it in depth.
     */
    public static void startXiutanListening(WebPluginActivity a) {
        a.xiutanListening = true;
        a.xiutanPanelDismissed = false;
        a.flXiutan.setSelected(true);
        runProbeSnifferPageState(a);
        a.updateXiutanPanel();
        if (!hasXiutanSource(a)) {
            a.mHandler.removeMessages(4);
            a.mHandler.sendEmptyMessageDelayed(4, 1500L);
        }
    }

    public static void onXiutanPanelClosed(WebPluginActivity a) {
        a.xiutanPanelDismissed = true;
    }

    /**
     * Loads the current page in the hidden VideoWebView, whose injected scripts report media
     * through the onSniffer bus; after DEEP_SNIFF_TIMEOUT without a source the user is told.
     */
    public static void runSnifferTask(WebPluginActivity a) {
        String page = getCurrentUrl(a);
        if (!a.xiutanListening || hasXiutanSource(a) || !UrlClassifier.isHttpUrl(page) || a.videoWebView == null) {
            return;
        }
        a.videoWebView.loadUrl(page);
        a.mHandler.removeCallbacks(a.deepSniffTimeout);
        a.mHandler.postDelayed(a.deepSniffTimeout, DEEP_SNIFF_TIMEOUT);
    }

    /**
     * A new page starts with no candidates, probes or checks.
     */
    public static void runResetSnifferState(WebPluginActivity a) {
        a.snifferCandidates.clear();
        a.fastPlayUrl = null;
        a.xiutanUrl = null;
        a.xiutanHeaders = new HashMap<>();
        a.inlineMediaPlaying = false;
        synchronized (a.snifferJsonProbeHistory) {
            a.snifferJsonProbeHistory.clear();
        }
        a.snifferPreflightPassed.clear();
        a.snifferPreflightRejected.clear();
        a.mHandler.removeMessages(4);
        a.mHandler.removeCallbacks(a.deepSniffTimeout);
        a.llXiutan.setVisibility(View.GONE);
        if (a.xiutanListening) {
            a.tvXiutan.setText(R.string.web_xiutan_listening);
        }
    }

    public static void forwardProbeSnifferState(WebPluginActivity a) {
        runProbeSnifferPageState(a);
    }

    /**
     * Asks the page for its media elements; the answer comes back through RunnableDispatcher (4)
     * to handlePluginResult.
     */
    public static void runProbeSnifferPageState(WebPluginActivity a) {
        if (a.type == 3 || !runIsWebViewUsable(a)) {
            return;
        }
        a.webView.evaluateJavascript(PAGE_STATE_SCRIPT, value -> a.runOnUiThread(new RunnableDispatcher(a.webClient, value, 4)));
    }

    /**
     * The page state script's answer: a JSON array of URLs.
     */
    public static void handlePluginResult(WebPluginActivity a, String result) {
        if (TextUtils.isEmpty(result) || !result.trim().startsWith("[")) {
            return;
        }
        try {
            JSONArray urls = new JSONArray(result);
            for (int i = 0; i < urls.length(); i++) {
                String media = UrlExtractor.findFirstVideoUrl(urls.optString(i));
                if (!TextUtils.isEmpty(media)) {
                    a.addCandidate(media, null, false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void runInjectSnifferResponseHook(WebPluginActivity a) {
        if (a.type != 3 && runIsWebViewUsable(a)) {
            a.webView.evaluateJavascript(SNIFFER_HOOK_SCRIPT, null);
        }
    }

    /**
     * The page started a video: its source is read once the element has it.
     */
    public static void runMarkInlineWebMediaPlaying(WebPluginActivity a) {
        a.inlineMediaPlaying = true;
        a.webView.postDelayed(new WebPluginActivityAction(a, 3), 500L);
    }

    public static void runHandleSnifferJsonConsole(WebPluginActivity a, String message) {
        forwardCaptureSnifferJsonText(a, message.substring("JWW_SNIFFER_JSON|".length()));
    }

    /**
     * A reply body (JSON or script text, escaped slashes allowed): its media URLs become candidates.
     */
    public static void forwardCaptureSnifferJsonText(WebPluginActivity a, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String found : UrlExtractor.extractUrls(text.replace("\\/", "/"))) {
            if (UrlExtractor.isVideoUrl(found)) {
                a.addCandidate(found, null, false);
            }
        }
    }

    /**
     * Called on a WebView thread: GET sub-requests that look like player APIs are fetched again
     * (WebPluginTask kind 2), each once per page and at most MAX_ACTIVE_JSON_PROBES at a time.
     */
    public static boolean invokeShouldProbeSnifferJsonRequest(WebPluginActivity a, WebResourceRequest request) {
        if (a.type == 3 || request == null || request.getUrl() == null || request.isForMainFrame()
                || !"GET".equalsIgnoreCase(request.getMethod())) {
            return false;
        }
        String requestUrl = request.getUrl().toString();
        if (!UrlExtractor.isApiLikeUrl(requestUrl) || UrlExtractor.isVideoUrl(requestUrl)) {
            return false;
        }
        synchronized (a.snifferJsonProbeHistory) {
            if (a.activeSnifferJsonProbes >= MAX_ACTIVE_JSON_PROBES || a.snifferJsonProbeHistory.size() >= MAX_JSON_PROBES
                    || !a.snifferJsonProbeHistory.add(requestUrl)) {
                return false;
            }
            a.activeSnifferJsonProbes++;
            return true;
        }
    }

    public static void runProbeSnifferJsonRequest(WebPluginActivity a, WebResourceRequest request) {
        try {
            a.snifferExecutor.execute(new WebPluginTask(a, request, 2));
        } catch (Exception rejected) {
            synchronized (a.snifferJsonProbeHistory) {
                a.activeSnifferJsonProbes = Math.max(0, a.activeSnifferJsonProbes - 1);
            }
        }
    }

    /**
     * Only text replies are read: JSON, scripts and plain text.
     */
    public static boolean runLooksLikeSnifferJsonResponse(WebPluginActivity a, String requestUrl, String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return true;
        }
        String lower = contentType.toLowerCase(Locale.US);
        return lower.contains("json") || lower.contains("javascript") || lower.contains("text/plain");
    }

    public static Set<String> getSnifferJsonProbeHistory(WebPluginActivity a) {
        return a.snifferJsonProbeHistory;
    }

    public static int getActiveSnifferJsonProbes(WebPluginActivity a) {
        return a.activeSnifferJsonProbes;
    }

    public static void setActiveSnifferJsonProbes(WebPluginActivity a, int count) {
        a.activeSnifferJsonProbes = count;
    }

    public static Set<String> getSnifferPreflightRunning(WebPluginActivity a) {
        return a.snifferPreflightRunning;
    }

    public static Set<String> getSnifferPreflightPassed(WebPluginActivity a) {
        return a.snifferPreflightPassed;
    }

    public static Set<String> getSnifferPreflightRejected(WebPluginActivity a) {
        return a.snifferPreflightRejected;
    }

    /**
     * Patches the player script of sites built on play.min.js so the address it plays is logged
     * for the sniffer; any failure leaves the request to the WebView.
     */
    public static WebResourceResponse runProxyAgePlayScript(WebPluginActivity a, WebResourceRequest request) {
        if (request == null || request.getUrl() == null || a.type == 3) {
            return null;
        }
        String scriptUrl = request.getUrl().toString();
        String path = request.getUrl().getPath();
        if (path == null || !path.toLowerCase(Locale.US).endsWith("/play.min.js")) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(scriptUrl).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (request.getRequestHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null && !"Accept-Encoding".equalsIgnoreCase(entry.getKey())) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                body = out.toString("UTF-8");
            }
            String hook = "try{if(info&&info.url){console.log('JWW_SNIFFER_JSON|URL=play\\n'+info.url);}}catch(e){}";
            if (body.contains("function play(II1il){")) {
                body = body.replace("function play(II1il){", "function play(II1il){" + hook.replace("info", "II1il"));
            } else if (body.contains("play(info);")) {
                body = body.replace("play(info);", hook + "play(info);");
            }
            return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ==================== xiutan playback ====================

    /**
     * Stops what the page and the deep sniff play before the player opens.
     */
    public static void prepareXiutanPlayback(WebPluginActivity a) {
        hasXiutanSource(a);
        a.llXiutan.setVisibility(View.GONE);
        if (a.inlineMediaPlaying) {
            a.webView.post(new WebPluginActivityAction(a, 2));
        }
        a.mHandler.removeMessages(4);
        a.mHandler.removeCallbacks(a.deepSniffTimeout);
        a.mHandler.sendEmptyMessage(2);
    }

    public static void runPauseWebPageMediaForXiutan(WebPluginActivity a) {
        if (runIsWebViewUsable(a)) {
            a.webView.evaluateJavascript(PAUSE_MEDIA_SCRIPT, null);
        }
    }

    public static HashMap<String, String> getSniffHeaders(WebPluginActivity a) {
        return a.xiutanHeaders == null ? new HashMap<>() : a.xiutanHeaders;
    }

    public static String getSniffReferer(WebPluginActivity a) {
        String referer = headerValue(getSniffHeaders(a), "Referer");
        return referer != null ? referer : getCurrentUrl(a);
    }

    /**
     * The Origin the source was asked with, else the referer's scheme and host.
     */
    public static String getSniffOrigin(WebPluginActivity a, String referer) {
        String origin = headerValue(getSniffHeaders(a), "Origin");
        if (origin != null || TextUtils.isEmpty(referer)) {
            return origin;
        }
        Uri uri = Uri.parse(referer);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }

    public static String getSniffUserAgent(WebPluginActivity a) {
        String userAgent = headerValue(getSniffHeaders(a), "User-Agent");
        return userAgent != null ? userAgent : a.webView.getSettings().getUserAgentString();
    }

    /**
     * Sources that needed the page's Referer, Origin or cookies play through the local proxy, which
     * sends them.
     */
    public static boolean isForceProxyPlayback(WebPluginActivity a) {
        HashMap<String, String> headers = getSniffHeaders(a);
        return headerValue(headers, "Referer") != null || headerValue(headers, "Origin") != null
                || headerValue(headers, "Cookie") != null;
    }

    public static void runFastPlayConfirmClick(WebPluginActivity a, View view) {
        if (a.fastPlayDialog != null) {
            a.fastPlayDialog.dismiss();
            a.fastPlayDialog = null;
        }
        new WebPluginClickListener2(a, 0).onClick(view);
    }

    // ==================== navigation ====================

    /**
     * A link straight to a media file is offered for playback instead of being opened.
     */
    public static boolean runHandleDirectJianpianPlayback(WebPluginActivity a, String link) {
        if (a.type == 3 || !UrlExtractor.isVideoUrl(link)) {
            return false;
        }
        a.addCandidate(UrlExtractor.cleanUrl(link), null, true);
        a.xiutanListening = true;
        if (a.fastPlayDialog != null) {
            a.fastPlayDialog.dismiss();
        }
        a.fastPlayDialog = a.helper.dialog(a.getString(R.string.web_fast_play_title), link,
                a.getString(R.string.web_cancel), a.getString(R.string.web_fast_play_confirm), null);
        a.fastPlayDialog.confirmView.setOnClickListener(new WebPluginClickListener(a, 0));
        a.fastPlayDialog.show();
        return true;
    }

    /**
     * The app's own links (app://com.galveto.jian/…) open its screens.
     */
    public static boolean runHandleJianpianOfficialNavigation(WebPluginActivity a, String link) {
        if (TextUtils.isEmpty(link) || !link.startsWith("app://com.galveto.jian")) {
            return false;
        }
        ARouter.getInstance().build(Uri.parse(link)).navigation(a);
        return true;
    }

    public static boolean runHandleBlockedAppDownloadNavigation(WebPluginActivity a, String link) {
        if (!UrlClassifier.isRiskyUrl(link)) {
            return false;
        }
        showTip(a, a.webView, a.getString(R.string.web_app_download_blocked));
        a.webView.post(new WebPluginActivityAction(a, 1));
        return true;
    }

    /**
     * Magnets play through the Xunlei engine; thunder, ed2k and ftp links go to the download
     * service, Xigua links after a prompt.
     */
    public static boolean runHandleDownloadSchemeNavigation(WebPluginActivity a, String link) {
        String lower = link == null ? "" : link.trim().toLowerCase(Locale.US);
        if (lower.startsWith("magnet:")) {
            a.webView.post(new WebPluginActivityTask(1, a, link.trim()));
            return true;
        }
        if (lower.startsWith("xg://") || lower.startsWith("xgadd://") || lower.startsWith("xgplay://")) {
            a.webView.post(new WebPluginActivityTask(3, a, link.trim()));
            return true;
        }
        if (lower.startsWith("thunder://") || lower.startsWith("ed2k://") || lower.startsWith("ftp://")) {
            EventBus.getInstance().post(new TorrentDownloadTask(link.trim(), Utils.getDefaultDownloadPath(a), null, null, null, 0L), "onCreate");
            showTip(a, a.webView, a.getString(R.string.web_download_added));
            return true;
        }
        return false;
    }

    public static boolean runHandleTorrentDownloadNavigation(WebPluginActivity a, String link) {
        String path = link == null ? null : Uri.parse(link).getPath();
        if (!UrlClassifier.isHttpUrl(link) || path == null || !path.toLowerCase(Locale.US).endsWith(".torrent")) {
            return false;
        }
        a.webView.post(new WebPluginActivityTask(0, a, link));
        return true;
    }

    private static boolean sameSite(String host, String other) {
        return host.equals(other) || host.endsWith("." + other) || other.endsWith("." + host);
    }

    /**
     * True when a main-frame link leaves the site for a host not seen or trusted this session, with
     * the jump warning on: the warning dialog then decides. Redirects of the first load, before any
     * page finished, are the site's own.
     */
    private static boolean isUnapprovedJump(WebPluginActivity a, String link) {
        if (!runIsWebAdGuardEnabled(a) || !Hawk.get(KEY_JUMP_WARNING, true) || !UrlClassifier.isHttpUrl(link)
                || TextUtils.isEmpty(a.currentWebHost) || TextUtils.isEmpty(a.endUrl)
                || TextUtils.equals(link, a.approvedJumpUrl)) {
            return false;
        }
        String host = runNormalizeHost(a, link);
        if (TextUtils.isEmpty(host) || sameSite(host, a.currentWebHost)) {
            return false;
        }
        for (String known : a.sessionHosts) {
            if (sameSite(host, known)) {
                return false;
            }
        }
        ArrayList<String> trusted = Hawk.get(KEY_TRUSTED_HOSTS, new ArrayList<>());
        return !trusted.contains(host);
    }

    public static boolean runHandleCrossSiteNavigation(WebPluginActivity a, String link) {
        if (!isUnapprovedJump(a, link)) {
            return false;
        }
        showJumpWarning(a, link);
        return true;
    }

    /**
     * A page that left the site without passing shouldOverrideUrlLoading (script redirects) is
     * stopped and sent back until the user approves it.
     */
    public static boolean runHandleCrossSiteNavigationStarted(WebPluginActivity a, WebView view, String link) {
        if (!isUnapprovedJump(a, link)) {
            return false;
        }
        view.stopLoading();
        if (view.canGoBack()) {
            view.goBack();
        }
        showJumpWarning(a, link);
        return true;
    }

    private static void showJumpWarning(WebPluginActivity a, String link) {
        if (!forwardCanShowDialog(a)) {
            return;
        }
        String host = runNormalizeHost(a, link);
        View view = LayoutInflater.from(a).inflate(R.layout.dialog_web_jump, null, false);
        Dialog dialog = new AlertDialog.Builder(a).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_jump_message)).setText(a.getString(R.string.web_jump_message, host, link));
        CheckBox trust = view.findViewById(R.id.cb_jump_trust);
        trust.setOnClickListener(new CastCallback(a, trust, link, host, dialog, 2));
        view.findViewById(R.id.tv_jump_cancel).setOnClickListener(new ClickDispatcher(a, dialog, 6));
        view.findViewById(R.id.tv_jump_confirm).setOnClickListener(new ClickHandler(a, link, host, dialog, 1));
        dialog.show();
    }

    /**
     * The trust box: a checked box trusts the host from now on, an unchecked one takes it back.
     */
    public static void forwardJumpWarningClick(WebPluginActivity a, CheckBox trust, String link, String host, Dialog dialog, View view) {
        ArrayList<String> trusted = Hawk.get(KEY_TRUSTED_HOSTS, new ArrayList<>());
        trusted.remove(host);
        if (trust.isChecked()) {
            trusted.add(host);
        }
        Hawk.put(KEY_TRUSTED_HOSTS, trusted);
    }

    public static void runJumpWarningConfirm(WebPluginActivity a, String link, String host, Dialog dialog, View view) {
        dialog.dismiss();
        a.sessionHosts.add(host);
        a.approvedJumpUrl = link;
        a.webView.loadUrl(link);
    }

    // ==================== torrents, magnets, Xigua ====================

    private static void showLoadDialog(WebPluginActivity a, int message) {
        runHindLoadDialog(a);
        View view = LayoutInflater.from(a).inflate(R.layout.dialog_web_loading, null, false);
        ((TextView) view.findViewById(R.id.tv_loading_message)).setText(message);
        a.loadDialog = new AlertDialog.Builder(a).setView(view).create();
        a.loadDialog.setCanceledOnTouchOutside(false);
        a.loadDialog.setOnCancelListener(new DialogCancelListener(0, a));
        a.loadDialog.show();
    }

    public static void runHindLoadDialog(WebPluginActivity a) {
        dismissDialog(a, a.loadDialog);
        a.loadDialog = null;
    }

    /**
     * Cancelling the wait stops the magnet task and drops a torrent still downloading.
     */
    public static void runLoadDialogDismiss(WebPluginActivity a, DialogInterface dialog) {
        a.torrentCancelled = true;
        a.mHandler.removeMessages(0);
        if (a.magnetTaskId > 0) {
            XLTaskHelper.instance().stopTask(a.magnetTaskId);
            a.magnetTaskId = 0;
        }
        a.loadDialog = null;
    }

    /**
     * Downloads a .torrent link with the page as referer; the file comes back through
     * RunnableDispatcher (3).
     */
    public static void runTorrentDownloadLink(WebPluginActivity a, String link) {
        a.torrentCancelled = false;
        showLoadDialog(a, R.string.web_torrent_downloading);
        String referer = getCurrentUrl(a);
        String userAgent = a.webView.getSettings().getUserAgentString();
        a.snifferExecutor.execute(() -> {
            try {
                File file = CommonUtils.downloadTorrent(a, link, referer, userAgent);
                a.runOnUiThread(new RunnableDispatcher(a, file, 3));
            } catch (Exception e) {
                a.runOnUiThread(() -> {
                    runHindLoadDialog(a);
                    showTip(a, a.webView, a.getString(R.string.web_torrent_failed));
                });
            }
        });
    }

    /**
     * Starts the Xunlei magnet task; SnifferHandler polls it (message 0) until the torrent file is
     * there.
     */
    public static void openXunleiUrl(WebPluginActivity a, String magnet) {
        a.torrentCancelled = false;
        showLoadDialog(a, R.string.web_magnet_parsing);
        File dir = new File(a.getCacheDir(), "torrent");
        dir.mkdirs();
        String name = XLTaskHelper.instance().getFileName(magnet);
        if (TextUtils.isEmpty(name)) {
            name = "magnet.torrent";
        }
        a.pendingTorrentFile = new File(dir, name);
        a.magnetTaskId = XLTaskHelper.instance().addMagentTask(magnet, dir.getAbsolutePath(), name);
        if (a.magnetTaskId < 1) {
            a.magnetTaskId = 0;
            runHindLoadDialog(a);
            showTip(a, a.webView, a.getString(R.string.web_magnet_failed));
            return;
        }
        a.mHandler.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * True while the magnet task still runs. A finished task hands its torrent on; a failed one
     * throws, and SnifferHandler reports it.
     */
    public static boolean runIsDownloadMagnet(WebPluginActivity a) {
        if (a.magnetTaskId <= 0 || a.torrentCancelled) {
            return false;
        }
        int status = XLTaskHelper.instance().getTaskInfo(a.magnetTaskId).mTaskStatus;
        if (status == 2 || status == 3) {
            XLTaskHelper.instance().stopTask(a.magnetTaskId);
            a.magnetTaskId = 0;
            if (status == 3) {
                throw new IllegalStateException("magnet task failed");
            }
            runTorrentDownloadCallback(a, a.pendingTorrentFile);
            return false;
        }
        return true;
    }

    /**
     * A torrent is here: one video plays at once, several are offered in a list.
     */
    public static void runTorrentDownloadCallback(WebPluginActivity a, File file) {
        runHindLoadDialog(a);
        if (a.torrentCancelled || !forwardCanShowDialog(a) || file == null) {
            return;
        }
        TorrentInfo info = XLTaskHelper.instance().getTorrentInfo(file.getAbsolutePath());
        ArrayList<TorrentFileInfo> videos = new ArrayList<>();
        if (info != null && info.mSubFileInfo != null) {
            for (TorrentFileInfo fileInfo : info.mSubFileInfo) {
                if (Utils.isMedia(fileInfo.mFileName)) {
                    videos.add(fileInfo);
                }
            }
        }
        if (videos.isEmpty()) {
            showTip(a, a.webView, a.getString(R.string.web_torrent_empty));
            return;
        }
        a.torrentFile = file;
        if (videos.size() == 1) {
            selectTorrentFileFromOuter(a, videos.get(0));
            return;
        }
        LinearLayout list = new LinearLayout(a);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * a.getResources().getDisplayMetrics().density);
        for (TorrentFileInfo fileInfo : videos) {
            TextView item = new TextView(a);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setText(fileInfo.mFileName + "  (" + CommonUtils.formatFileSize(fileInfo.mFileSize) + ")");
            item.setOnClickListener(new TorrentFileClickListener(a, fileInfo));
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(a);
        scroll.addView(list);
        a.torrentSelectDialog = new AlertDialog.Builder(a).setTitle(R.string.web_torrent_choose).setView(scroll).create();
        a.torrentSelectDialog.setOnCancelListener(new DialogCancelListener(1, a));
        a.torrentSelectDialog.show();
    }

    public static void selectTorrentFileFromOuter(WebPluginActivity a, TorrentFileInfo fileInfo) {
        dismissDialog(a, a.torrentSelectDialog);
        a.torrentSelectDialog = null;
        a.selectedTorrentFile = fileInfo;
        a.webView.post(new WebPluginActivityAction(a, 0));
    }

    /**
     * No file was chosen; a screen opened only for a local torrent closes.
     */
    public static void runTorrentFileSelectDismiss(WebPluginActivity a, DialogInterface dialog) {
        a.torrentSelectDialog = null;
        a.selectedTorrentFile = null;
        if (TextUtils.isEmpty(a.url)) {
            a.finish();
        }
    }

    /**
     * Downloads the chosen file of the torrent with Xunlei and plays it from its file while it
     * arrives.
     */
    public static void runDownloadTorrentThenPlay(WebPluginActivity a) {
        TorrentFileInfo fileInfo = a.selectedTorrentFile;
        if (fileInfo == null || a.torrentFile == null) {
            return;
        }
        File saveDir = new File(a.getCacheDir(), "xunlei");
        saveDir.mkdirs();
        long taskId = XLTaskHelper.instance().addTorrentTask(a.torrentFile.getAbsolutePath(), saveDir.getAbsolutePath(), fileInfo.mFileIndex);
        if (taskId < 1) {
            showTip(a, a.webView, a.getString(R.string.web_torrent_failed));
            return;
        }
        ARouter.getInstance().build("/xiutan/player")
                .withString("url", Uri.fromFile(new File(saveDir, fileInfo.mFileName)).toString())
                .withString("title", fileInfo.mFileName).navigation(a);
        if (TextUtils.isEmpty(a.url)) {
            a.finish();
        }
    }

    /**
     * Xigua links are added to the download service when the user agrees.
     */
    public static void runXiguaDialogUrl(WebPluginActivity a, String link) {
        if (!forwardCanShowDialog(a)) {
            return;
        }
        a.helper.dialog(a.getString(R.string.web_xigua_title), link, a.getString(R.string.web_cancel),
                a.getString(R.string.web_xigua_confirm), (prompt, view) -> {
                    EventBus.getInstance().post(new DownloadTask(link, Utils.getDefaultDownloadPath(a), null, null, null, null, 0L), "onCreate");
                    showTip(a, a.webView, a.getString(R.string.web_download_added));
                    prompt.dismiss();
                }).show();
    }

    // ==================== fullscreen web video ====================

    public static void forwardWebCustomFullscreen(WebPluginActivity a) {
        a.webCustomFullscreen = true;
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        FullScreenUtils.enterFullScreen(a);
    }

    public static void runExitWebCustomFullscreen(WebPluginActivity a) {
        a.webCustomFullscreen = false;
        FullScreenUtils.exitFullScreen(a);
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The system may bring the bars back after a focus or size change; fullscreen is applied
     * again.
     */
    public static void runScheduleWebCustomFullscreenUiRefresh(WebPluginActivity a) {
        if (!a.webCustomFullscreen || a.isFinishing()) {
            return;
        }
        FullScreenUtils.enterFullScreen(a);
        if (a.webCustomVideoView != null) {
            a.webCustomVideoView.requestLayout();
            a.webCustomVideoView.invalidate();
        }
    }

    public static void setWebCustomVideoView(WebPluginActivity a, View view) {
        a.webCustomVideoView = view;
    }

    public static void setWebCustomViewCallback(WebPluginActivity a, IX5WebChromeClient.CustomViewCallback callback) {
        a.webCustomViewCallback = callback;
    }

    // ==================== menus and bookmarks ====================

    public static Dialog getMoreDialog(WebPluginActivity a) {
        return a.moreDialog;
    }

    public static Dialog getBookmarkDialog(WebPluginActivity a) {
        return a.bookmarkDialog;
    }

    public static void dismissDialog(WebPluginActivity a, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void onDialogDismissed(WebPluginActivity a, Dialog dialog, DialogInterface dialogInterface) {
        if (a.moreDialog == dialog) {
            a.moreDialog = null;
        }
        if (a.bookmarkDialog == dialog) {
            a.bookmarkDialog = null;
        }
        if (a.guardRuleDialog == dialog) {
            a.guardRuleDialog = null;
        }
    }

    public static void onDialogClick(WebPluginActivity a, Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The more menu (the ⋯ button).
     */
    public static void handleMenuClick(WebPluginActivity a) {
        if (!forwardCanShowDialog(a)) {
            return;
        }
        GuardRuleDialog dialog = new GuardRuleDialog(a);
        View view = LayoutInflater.from(a).inflate(R.layout.dialog_web_more, null, false);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_more_bookmark).setOnClickListener(new WebPluginClickListener2(a, 10));
        view.findViewById(R.id.tv_more_refresh).setOnClickListener(new com.galveto.jian.view.activity.ClickDispatcher(0, a, "refresh", dialog));
        view.findViewById(R.id.tv_more_copy).setOnClickListener(new com.galveto.jian.view.activity.ClickDispatcher(0, a, "copy", dialog));
        view.findViewById(R.id.tv_more_browser).setOnClickListener(new com.galveto.jian.view.activity.ClickDispatcher(0, a, "browser", dialog));
        view.findViewById(R.id.tv_more_image).setOnClickListener(new com.galveto.jian.view.activity.ClickDispatcher(0, a, "image", dialog));
        view.findViewById(R.id.tv_more_guard).setOnClickListener(new WebPluginClickListener(a, 2));
        view.findViewById(R.id.tv_more_exit).setOnClickListener(new WebPluginClickListener2(a, 2));
        dialog.setOnDismissListener(new DismissDispatcher(a, dialog, 1));
        a.moreDialog = dialog;
        dialog.show();
    }

    public static void handleDialogClick(WebPluginActivity a, String action, Dialog dialog, View view) {
        dialog.dismiss();
        String page = getCurrentUrl(a);
        switch (action) {
            case "refresh":
                a.webView.reload();
                break;
            case "copy":
                copyText(a, page);
                break;
            case "browser":
                if (!UrlClassifier.openExternalUrl(a, page)) {
                    showTip(a, a.webView, a.getString(R.string.web_no_browser));
                }
                break;
            default:
                showImageBlockDialog(a);
                break;
        }
    }

    /**
     * The more menu's bookmark entry opens the bookmark menu.
     */
    public static void handleMoreMenuAction(WebPluginActivity a) {
        if (!forwardCanShowDialog(a)) {
            return;
        }
        GuardRuleDialog dialog = new GuardRuleDialog(a);
        View view = LayoutInflater.from(a).inflate(R.layout.dialog_web_bookmark, null, false);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_bookmark_add).setOnClickListener(new WebPluginClickListener2(a, 12));
        view.findViewById(R.id.tv_bookmark_list).setOnClickListener(new WebPluginClickListener2(a, 11));
        dialog.setOnDismissListener(new DismissDispatcher(a, dialog, 1));
        a.bookmarkDialog = dialog;
        dialog.show();
    }

    /**
     * Marks the add entry when the page is bookmarked already.
     */
    public static void afterMoreMenuAction(WebPluginActivity a) {
        if (a.bookmarkDialog == null) {
            return;
        }
        String page = getCurrentUrl(a);
        for (WebTipLike like : CommonUtils.loadBookmarks()) {
            if (like != null && !TextUtils.isEmpty(page) && TextUtils.equals(like.url, page)) {
                ((TextView) a.bookmarkDialog.findViewById(R.id.tv_bookmark_add)).setText(R.string.web_bookmark_saved);
                return;
            }
        }
    }

    /**
     * Bookmarks the page, as WebPluginClickListener2 (1) does.
     */
    public static void handleBookmarkAction(WebPluginActivity a) {
        new WebPluginClickListener2(a, 1).onClick(a.flMore);
    }

    /**
     * Copies the text of the view (the sniffed URL).
     */
    public static void onTextClick(WebPluginActivity a, TextView textView, View view) {
        copyText(a, textView.getText().toString());
    }

    private static void copyText(WebPluginActivity a, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        Toast.makeText(a, R.string.web_copied, Toast.LENGTH_SHORT).show();
    }

    // ==================== images ====================

    private static boolean isImageBlocked(String host) {
        ArrayList<String> hosts = Hawk.get(KEY_IMAGE_BLOCK_HOSTS, new ArrayList<>());
        return Hawk.get(KEY_IMAGE_BLOCK_ALL, false) || hosts.contains(host);
    }

    private static void showImageBlockDialog(WebPluginActivity a) {
        String host = a.currentWebHost == null ? "" : a.currentWebHost;
        View view = LayoutInflater.from(a).inflate(R.layout.dialog_web_image, null, false);
        Dialog dialog = new AlertDialog.Builder(a).setView(view).create();
        RadioGroup modes = view.findViewById(R.id.rg_image_mode);
        ArrayList<String> hosts = Hawk.get(KEY_IMAGE_BLOCK_HOSTS, new ArrayList<>());
        modes.check(Hawk.get(KEY_IMAGE_BLOCK_ALL, false) ? R.id.rb_image_all
                : hosts.contains(host) ? R.id.rb_image_site : R.id.rb_image_show);
        view.findViewById(R.id.tv_image_cancel).setOnClickListener(new ClickDispatcher(a, dialog, 6));
        view.findViewById(R.id.tv_image_confirm).setOnClickListener(new CastCallback(a, modes, host, getCurrentUrl(a), dialog, 3));
        dialog.show();
    }

    /**
     * Images on, off for this site, or off everywhere; the page reloads with the choice.
     */
    public static void runImageBlockDialogConfirm(WebPluginActivity a, RadioGroup modes, String host, String page, Dialog dialog, View view) {
        dialog.dismiss();
        int checked = modes.getCheckedRadioButtonId();
        ArrayList<String> hosts = Hawk.get(KEY_IMAGE_BLOCK_HOSTS, new ArrayList<>());
        hosts.remove(host);
        if (checked == R.id.rb_image_site && !TextUtils.isEmpty(host)) {
            hosts.add(host);
        }
        Hawk.put(KEY_IMAGE_BLOCK_HOSTS, hosts);
        Hawk.put(KEY_IMAGE_BLOCK_ALL, checked == R.id.rb_image_all);
        boolean blocked = isImageBlocked(host);
        a.webView.getSettings().setBlockNetworkImage(blocked);
        a.webView.getSettings().setLoadsImagesAutomatically(!blocked);
        if (!TextUtils.isEmpty(page)) {
            a.webView.reload();
        }
    }

    public static void runImageLazyLoadRecovery(WebPluginActivity a, String tag) {
        if (runIsWebViewUsable(a) && !isImageBlocked(a.currentWebHost)) {
            a.webView.evaluateJavascript(LAZY_IMAGE_SCRIPT + "(" + JSONObject.quote(tag) + ")", null);
        }
    }

    // ==================== ad guard ====================

    public static boolean runIsWebAdGuardEnabled(WebPluginActivity a) {
        return Hawk.get(KEY_AD_GUARD, true);
    }

    private static ArrayList<String> guardRules() {
        return Hawk.get(KEY_GUARD_RULES, new ArrayList<>());
    }

    /**
     * Hides the site's rule selectors and app-download links.
     */
    public static void runGuardCleanups(WebPluginActivity a, String tag) {
        if (!runIsWebAdGuardEnabled(a) || !runIsWebViewUsable(a)) {
            return;
        }
        JSONArray selectors = new JSONArray();
        for (String rule : guardRules()) {
            GuardRuleEntry entry = GuardRuleEntry.parse(rule);
            if (entry != null && !TextUtils.isEmpty(a.currentWebHost) && sameSite(a.currentWebHost, entry.host)) {
                selectors.put(entry.selector);
            }
        }
        a.webView.evaluateJavascript(GUARD_SCRIPT + "(" + JSONObject.quote(tag) + "," + selectors + ")", null);
    }

    public static void runApplyAppDownloadImageCleanup(WebPluginActivity a) {
        runGuardCleanups(a, "appDownload");
    }

    /**
     * In pick mode a tap on the page hides the element under it, as a rule for the site. Other
     * touches go to the page.
     */
    public static boolean handleGuardTouch(View view, MotionEvent event) {
        WebPluginActivity a = (WebPluginActivity) FullScreenUtils.getActivity(view.getContext());
        if (a == null || !a.guardPickMode) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            a.guardPickMode = false;
            float scale = a.webView.getScale();
            String host = a.currentWebHost;
            a.webView.evaluateJavascript(PICK_SCRIPT + "(" + Math.round(event.getX() / scale) + "," + Math.round(event.getY() / scale) + ")",
                    value -> a.runOnUiThread(() -> a.addGuardRule(host, value)));
        }
        return true;
    }

    private void addGuardRule(String host, String selectorJson) {
        String selector = null;
        try {
            selector = new JSONArray("[" + selectorJson + "]").optString(0, null);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(selector)) {
            showTip(this, webView, getString(R.string.web_guard_pick_none));
            return;
        }
        ArrayList<String> rules = guardRules();
        String rule = new GuardRuleEntry(host, selector).toString();
        if (!rules.contains(rule)) {
            rules.add(rule);
            Hawk.put(KEY_GUARD_RULES, rules);
        }
        runGuardCleanups(this, "pick");
        showTip(this, webView, getString(R.string.web_guard_rule_added));
    }

    /**
     * The ad-guard sheet: the two switches, element picking, and the site's rules (tap one to
     * remove it).
     */
    public static void runShowGuardRuleManagerClick(WebPluginActivity a, View view) {
        dismissDialog(a, a.moreDialog);
        if (!forwardCanShowDialog(a)) {
            return;
        }
        dismissDialog(a, a.guardRuleDialog);
        GuardRuleDialog dialog = new GuardRuleDialog(a);
        View content = LayoutInflater.from(a).inflate(R.layout.dialog_web_guard, null, false);
        dialog.setContentView(content);
        a.guardRuleDialog = dialog;
        bindGuardSwitch(a, content, KEY_AD_GUARD, R.id.ll_guard_ad, R.id.sw_guard_ad, R.id.tv_guard_ad_state, true);
        bindGuardSwitch(a, content, KEY_JUMP_WARNING, R.id.ll_guard_jump, R.id.sw_guard_jump, R.id.tv_guard_jump_state, false);
        content.findViewById(R.id.tv_guard_pick).setOnClickListener(new ClickDispatcher(a, (Runnable) () -> {
            dismissDialog(a, a.guardRuleDialog);
            a.guardPickMode = true;
            showTip(a, a.webView, a.getString(R.string.web_guard_pick_hint));
        }, 4));
        content.findViewById(R.id.tv_guard_clear).setOnClickListener(new ClickDispatcher(a, (Runnable) () -> {
            ArrayList<String> hosts = new ArrayList<>();
            hosts.add(a.currentWebHost);
            ArrayList<String> rules = guardRules();
            rules.removeIf(new DispatchPredicate(a, hosts, 0));
            Hawk.put(KEY_GUARD_RULES, rules);
            fillGuardRules(a, content);
            a.webView.reload();
        }, 4));
        content.findViewById(R.id.tv_guard_close).setOnClickListener(new WebPluginClickListener(a, 1));
        fillGuardRules(a, content);
        dialog.setOnDismissListener(new DismissDispatcher(a, dialog, 1));
        dialog.show();
    }

    private static void bindGuardSwitch(WebPluginActivity a, View content, String key, int row, int switchId, int stateId, boolean reload) {
        SwitchMaterial switchView = content.findViewById(switchId);
        TextView state = content.findViewById(stateId);
        switchView.setChecked(Hawk.get(key, true));
        state.setText(switchView.isChecked() ? R.string.web_guard_on : R.string.web_guard_off);
        content.findViewById(row).setOnClickListener(new ClickHandler(a, key, switchView, state, 0));
        switchView.setOnClickListener(new ReplyClickListener(a, key, switchView, state, reload));
    }

    private static void fillGuardRules(WebPluginActivity a, View content) {
        LinearLayout list = content.findViewById(R.id.ll_guard_rules);
        list.removeAllViews();
        for (String rule : guardRules()) {
            GuardRuleEntry entry = GuardRuleEntry.parse(rule);
            if (entry == null || TextUtils.isEmpty(a.currentWebHost) || !sameSite(a.currentWebHost, entry.host)) {
                continue;
            }
            TextView item = (TextView) LayoutInflater.from(a).inflate(R.layout.item_web_guard_rule, list, false);
            item.setText(entry.selector);
            item.setOnClickListener(new ClickDispatcher(a, entry, 5));
            list.addView(item);
        }
        content.findViewById(R.id.tv_guard_rules_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public static void dismissGuardRuleManager(WebPluginActivity a, View view) {
        dismissDialog(a, a.guardRuleDialog);
    }

    /**
     * A row tap flips its switch, then applies it like a tap on the switch.
     */
    public static void onToggleRowClick(WebPluginActivity a, String key, SwitchMaterial switchView, TextView state, View view) {
        switchView.setChecked(!switchView.isChecked());
        onGuardSwitchClick(a, key, switchView, state, KEY_AD_GUARD.equals(key), view);
    }

    /**
     * Saves the switch; reload says whether the page must load again to show the change.
     */
    public static void onGuardSwitchClick(WebPluginActivity a, String key, SwitchMaterial switchView, TextView state, boolean reload, View view) {
        Hawk.put(key, switchView.isChecked());
        state.setText(switchView.isChecked() ? R.string.web_guard_on : R.string.web_guard_off);
        if (reload && runIsWebViewUsable(a)) {
            a.webView.reload();
        }
    }

    public static void onActionClick(WebPluginActivity a, Runnable action, View view) {
        action.run();
    }

    /**
     * Removes the tapped rule and shows the page without it.
     */
    public static void onEntryClick(WebPluginActivity a, GuardRuleEntry entry, View view) {
        ArrayList<String> rules = guardRules();
        rules.remove(entry.toString());
        Hawk.put(KEY_GUARD_RULES, rules);
        if (a.guardRuleDialog != null) {
            fillGuardRules(a, a.guardRuleDialog.getWindow().getDecorView());
        }
        a.webView.reload();
    }

    /**
     * Rules of the listed hosts' sites go when the site's rules are cleared.
     */
    public static boolean forwardShouldClearGuardRule(WebPluginActivity a, ArrayList hosts, String rule) {
        GuardRuleEntry entry = GuardRuleEntry.parse(rule);
        return entry != null && hosts.stream().anyMatch(host -> !TextUtils.isEmpty((String) host) && sameSite((String) host, entry.host));
    }
}
