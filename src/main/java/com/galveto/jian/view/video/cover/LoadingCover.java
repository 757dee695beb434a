/*
 * Shows and hides the player's loading indicator in response to player events, keeping it up for
 * minimum times set by the constants below. An event that opens a loading session records
 * startTime and sets loadingActive. Later events call scheduleLoadingShow, scheduleHide or
 * tryHide, which post or cancel hideTask, delayedShowTask and showTask on a main-thread Handler.
 * setLoading changes the cover's visibility, setLoadingText feeds progress text to the view, and
 * resetState ends a session.
 */
package com.galveto.jian.view.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.NetworkSpeedMonitor;
import com.galveto.jian.view.activity.BaseActivity;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

import loading.GroupValueListener;
import loading.LoadingRunnable;

public class LoadingCover extends BaseCover {

    public String loadingText;
    @BindView(R.id.cover_player_loading_view_textview)
    AppCompatTextView coverPlayerLoadingViewTextview;
    public Unbinder unbinder;

    /**
     * Minimum time from startTime before a hide takes effect; a hide asked for 200 ms into a
     * session waits the remaining 450 ms in tryHide.
     */
    private static final long MIN_LOADING_SHOW_MS = 650L;
    private static final long DELAY_SHOW_MS = 250L;
    /**
     * Floor on the delay scheduleHide applies, even after MIN_LOADING_SHOW_MS has passed.
     */
    private static final long MIN_VISIBLE_HOLD_MS = 350L;

    /**
     * True from a session-opening event until resetState; while false, hide requests act at once
     * instead of waiting.
     */
    public boolean loadingActive;
    public boolean stalled;
    public boolean hidePending;
    /**
     * Guards setLoading so that showTask is posted and loadingText cleared once per visible
     * period, not on every show call.
     */
    public boolean loadingShown;

    public long startTime;
    public int state;
    /**
     * Bound to the main looper so the tasks run on the UI thread; removeCallbacks matches these
     * exact instances, which is why the tasks are kept in final fields.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final NetworkSpeedMonitor playbackTimer = new NetworkSpeedMonitor();

    // True for empty text or text that starts with a zero amount such as "0 kb".
    public static boolean isZeroSize(String text) {
        // Matching runs on trimmed lower-case text, so "0 KB/s" counts as zero while "0.5 MB" does
        // not.
        if (TextUtils.isEmpty(text)) return true;
        String value = text.trim().toLowerCase();
        return value.startsWith("0 ")
                || value.startsWith("0.0 ")
                || value.startsWith("0kb")
                || value.startsWith("0 kb")
                || value.startsWith("0b")
                || value.startsWith("0 b");
    }

    public LoadingCover(BaseActivity context) {
        super(context);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter getter = getPlayerStateGetter();
        if (getter != null) {
            // On reattach the cover resyncs with the player: for the listed state values it keeps
            // its current visibility, otherwise it shows or hides to match isBuffering.
            int state = getter.getState();
            if (state != -2
                    && state != -1
                    && state != 0
                    && state != 1
                    && state != 5) {
                setLoading(getter.isBuffering());
            }
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_player_loading_view, null);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // Views are bound before the group listener is registered, and onReceiverUnBind undoes
        // both; unbinding twice throws, as the binding class shows.
        getGroupValue().registerOnGroupValueUpdateListener(groupListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        loadingShown = false;
        handler.removeCallbacks(showTask);
        resetState();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupListener);
        unbinder.unbind();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // When App.checkProxyAndStart() returns true, every player event is ignored.
        if (App.checkProxyAndStart()) return;
        switch (eventCode) {
            case -99050:
            case -99001:
                setLoading(true);
                break;
            case -99013:
                handler.removeCallbacks(hideTask);
                handler.removeCallbacks(delayedShowTask);
                // This event opens a new session: a pending hide and delayed show are dropped, the
                // clock restarts at startTime and the indicator shows straight away.
                loadingActive = true;
                stalled = false;
                hidePending = false;
                startTime = System.currentTimeMillis();
                state = 0;
                setLoading(true);
                scheduleLoadingShow();
                break;
            case -99023:
            case -99015:
                if (loadingActive) {
                    hidePending = true;
                    stalled = false;
                    scheduleHide();
                } else {
                    tryHide();
                }
                break;
            case -99010:
                // Only network sources are treated as stalled while buffering.
                if (loadingActive && (getGroupValue() == null || getGroupValue().getBoolean("network_resource"))) {
                    // A stall cancels any pending hide and delayed show, and scheduleLoadingShow
                    // posts nothing while stalled stays true.
                    stalled = true;
                    hidePending = false;
                    handler.removeCallbacks(hideTask);
                    handler.removeCallbacks(delayedShowTask);
                }
                setLoading(true);
                break;
            case -99018:
            case -99004:
            case -99011:
            case -99006:
                stalled = false;
                // These events end a stall; inside a session a delayed show is queued again,
                // otherwise the indicator is hidden.
                if (loadingActive) {
                    scheduleLoadingShow();
                } else {
                    tryHide();
                }
                break;
            case -99014:
                scheduleLoadingShow();
                break;
            case -99007:
                resetState();
                setLoading(false);
                break;
            case -99012:
                // The bundle text is passed with zero=false, so a zero-amount text replaces the
                // stored one unless none is stored yet.
                setLoadingText(bundle.getString("string_data"), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Errors hide the indicator without calling resetState, so loadingActive and any posted
        // hideTask remain.
        setLoading(false);
    }

    public void tryHide() {
        if (!loadingActive) {
            setLoading(false);
            return;
        }
        // At 400 ms after startTime, remaining is 250 and hideTask is reposted for 250 ms; at 700
        // ms it is -50 and the hide happens now.
        long remaining = MIN_LOADING_SHOW_MS - (System.currentTimeMillis() - startTime);
        if (remaining <= 0) {
            handler.removeCallbacks(hideTask);
            resetState();
            setLoading(false);
        } else {
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, remaining);
        }
    }

    /**
     * Schedules a hide once the minimum loading time has passed, holding the
     * loading view for at least {@link #MIN_VISIBLE_HOLD_MS}.
     */
    public void scheduleHide() {
        // If we are not tracking a loading session, just hide.
        if (!loadingActive) {
            setLoading(false);
            return;
        }
        // Starting 200 ms into a session the delay is max(450, 350) = 450 ms; starting 500 ms in
        // it is max(150, 350) = 350 ms.
        long holdDelay = Math.max(
                MIN_LOADING_SHOW_MS - (System.currentTimeMillis() - startTime),
                MIN_VISIBLE_HOLD_MS);
        handler.removeCallbacks(delayedShowTask);
        handler.removeCallbacks(hideTask);
        if (holdDelay <= 0) {
            resetState();
            setLoading(false);
        } else {
            handler.postDelayed(hideTask, holdDelay);
        }
    }

    public final LoadingRunnable hideTask = new LoadingRunnable(this, 0);

    public final LoadingRunnable delayedShowTask = new LoadingRunnable(this, 1);

    public final LoadingRunnable showTask = new LoadingRunnable(this, 2);

    public void resetState() {
        loadingActive = false;
        stalled = false;
        hidePending = false;
        state = 0;
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(delayedShowTask);
    }

    public void scheduleLoadingShow() {
        handler.removeCallbacks(delayedShowTask);
        // Outside a session or during a stall nothing is queued, but any earlier queued show is
        // still cancelled.
        if (loadingActive && !stalled) {
            handler.postDelayed(delayedShowTask, DELAY_SHOW_MS);
        }
    }

    public final GroupValueListener groupListener = new GroupValueListener(this);

    public void setLoading(boolean show) {
        // While DLNA casting is shown, the loading cover stays hidden.
        if (show && getGroupValue() != null) {
            if (getGroupValue().getBoolean("dlna_show")) {
                show = false;
                resetState();
            }
        }

        if (!show) {
            handler.removeCallbacks(delayedShowTask);
        }

        if (show) {
            if (!loadingShown) {
                // A fresh visible period starts without text, so the placeholder shows until
                // setLoadingText supplies some.
                loadingText = "";
            }

            if (coverPlayerLoadingViewTextview != null && TextUtils.isEmpty(loadingText)) {
                coverPlayerLoadingViewTextview.setVisibility(View.VISIBLE);
                coverPlayerLoadingViewTextview.setText("正在加载...");
            }

            if (!loadingShown) {
                loadingShown = true;
                handler.removeCallbacks(showTask);
                handler.post(showTask);
            }
        } else {
            loadingShown = false;
            handler.removeCallbacks(showTask);
        }
        setCoverVisibility(show ? View.VISIBLE : View.GONE);

    }

    public void setLoadingText(String text, boolean zero) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String trimmed = text.trim();
        // With zero=true, a zero-amount update keeps showing the last non-zero text instead of
        // overwriting it.
        if (zero && isZeroSize(trimmed) && !TextUtils.isEmpty(loadingText) && !isZeroSize(loadingText)) {
            trimmed = loadingText;
        } else if (isZeroSize(trimmed) && TextUtils.isEmpty(loadingText)) {
            // A zero amount with nothing stored shows the placeholder and is not stored.
            trimmed = "正在加载...";
        } else {
            loadingText = trimmed;
        }
        if (coverPlayerLoadingViewTextview != null) {
            final String value = trimmed;
            // The change is posted to the view's queue through CoverRefreshRunnable index 1, which
            // also makes the view visible.
            coverPlayerLoadingViewTextview.post(new CoverRefreshRunnable(this, value, 1));
        }
    }
}
