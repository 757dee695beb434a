/*
 * Shows at most one native ad row in a vlayout list, loaded through ATNative with a
 * NativeAdListener. The fields loading, paused, lastRequestTime and refreshTask gate each request.
 * loadAd keeps a 30-second gap between requests and otherwise hands off to scheduleLoad, which
 * posts a DispatchRunnable on the main-thread handler. The row counts only while it is not paused,
 * both ad objects exist and the ad reports valid. clearAd releases both objects and can request
 * again.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.download.task.DispatchRunnable;

import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.galveto.jian.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.HashMap;
import java.util.Map;

public final class NativeAdAdapter extends DelegateAdapter.Adapter {

    public final Context context;
    public ATNative nativeLoader;
    public NativeAd nativeAd;
    public ATNativeAdView adView;

    public NativeAdAdapter(FragmentActivity fragmentActivity) {
        context=fragmentActivity;
        if(nativeLoader!=null)return;
        try {
            // A failure to mute is ignored, so loading still goes ahead.
            ATSDKGlobalSetting.setAdMuted(Boolean.TRUE);
        } catch (Exception ignored) {}
        nativeLoader = new ATNative(fragmentActivity, "your_placement_id", new NativeAdListener(this));
        int screenWidth = fragmentActivity.getResources().getDisplayMetrics().widthPixels;
        Map<String, Object> localExtra = new HashMap<>();
        // The screen width in pixels is passed to the loader under "key_width".
        localExtra.put("key_width", screenWidth);

        nativeLoader.setLocalExtra(localExtra);

        loadAd();
    }

    /**
     * Field initialisers run before the constructor body, so the handler already exists when the
     * constructor's loadAd call may need it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DispatchRunnable refreshTask;
    /**
     * Written by NativeAdListener, which may run off the main thread when the context is not an
     * Activity.
     */
    public volatile boolean loading = false;
    public boolean paused = false;
    public boolean adShown = false;
    public int retryCount = 0;
    public long lastRequestTime = 0;

    @Override
    public int getItemCount() {
        // This is the same check onBindViewHolder uses to show or hide the row.
        return !paused && adView != null && nativeAd != null && isAdValid() ? 1 : 0;
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Change animations are turned off, so rebinding the ad row does not animate.
        if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parent;
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_native_ad_inner, parent, false);
        LinearLayout frame = view.findViewById(R.id.ad_container);
        if (frame != null) {
            // With no minimum height, an empty container collapses.
            frame.setMinimumHeight(0);
        }
        return new ItemViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 vH = (ItemViewHolder2) holder;

        View adContainer = vH.findView(R.id.ad_container);
        View root = vH.rootView;

        if (adContainer != null) {
            LinearLayout container = (LinearLayout) adContainer;
            // A view can have only one parent, so the container is emptied and adView is detached
            // from any earlier parent before it is added.
            container.removeAllViews();

            boolean valid = !paused && adView != null && nativeAd != null && isAdValid();

            if (valid) {
                root.setVisibility(View.VISIBLE);

                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView);
                nativeAd.prepare(adView, null);

                // Two AdRefreshTask runs are posted on adView, with flag 1 after 1.8 s and flag 0
                // after 2.2 s.
                if (adView != null)
                    adView.postDelayed(new AdRefreshTask(this, adView, 1), 1800);
                if (adView != null)
                    adView.postDelayed(new AdRefreshTask(this, adView, 0), 2200);
            } else {
                // When there is no usable ad, the whole row is hidden.
                root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ItemViewHolder2 vH = (ItemViewHolder2) holder;
        super.onViewRecycled(vH);
        LinearLayout adContainer = (LinearLayout) vH.findView(R.id.ad_container);
        if (adContainer != null) {
            // Emptying the recycled holder frees adView to be attached to another holder.
            adContainer.removeAllViews();
        }
    }

    // Requests a new ad, at most once every 30 seconds
    public final void loadAd() {
        // The first call passes, because lastRequestTime is 0. For example, a call 12 s after a
        // request computes an elapsed time of 12000 and defers by 18000 ms.
        if (nativeLoader == null || loading || paused) return;

        long now = System.currentTimeMillis();
        long elapsed = now - lastRequestTime;
        if (lastRequestTime > 0 && elapsed < 30 * 1000) {
            scheduleLoad(30 * 1000 - elapsed);
            return;
        }

        // A request is going out now, so any pending scheduled one is dropped.
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        lastRequestTime = now;

        try {
            ATSDKGlobalSetting.setAdMuted(Boolean.TRUE);
        } catch (Exception ignored) {
        }

        // This stays true until NativeAdListener clears it, and while it is true loadAd and
        // scheduleLoad both return early.
        loading = true;

        nativeLoader.makeAdRequest();
    }

    private boolean isAdValid() {
        try {
            // An exception thrown by the SDK's validity check counts as an invalid ad.
            return nativeAd != null && nativeAd.isValid();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Destroys the ad, resets adShown, and detaches and empties adView. When refresh is true, it
     * asks for a new ad, which is still subject to loadAd's gates and 30-second spacing.
     */
    public final void clearAd(boolean refresh) {
        if (nativeAd != null) {
            try {
                nativeAd.destory();
            } catch (Exception ignored) {
            }
            nativeAd = null;
        }
        adShown = false;

        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.removeAllViews();
            adView = null;
        }

        if (refresh) {
            loadAd();
        }
    }

    /**
     * Replaces any pending reload and never waits less than 1 s; for example, a delay of 400 ms
     * becomes 1000 ms. The call is ignored while a load is in flight or the adapter is paused.
     */
    public final void scheduleLoad(long delay) {
        if (nativeLoader == null || loading || paused) return;
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        refreshTask = new DispatchRunnable(26, this);
        handler.postDelayed(refreshTask, Math.max(1 * 1000, delay));
    }

}
