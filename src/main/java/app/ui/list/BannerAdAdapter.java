/*
 * Shows at most one banner ad as a one-row section inside a vlayout DelegateAdapter. The
 * constructor calls loadAd. loadAd creates an ATBannerView only for an Activity context that has a
 * Hawk "adLock" entry with support_mode set, and it attaches a MultiRoleAdapter of kind 19 as the
 * ad listener. BannerStateTask changes the loading, visible, refreshing and disabled flags on this
 * adapter. Binding places the banner in the row and posts a BannerRefreshTask on the main-thread
 * handler. Eight seconds later that task checks whether the banner still shows content; if not, it
 * tears the banner down and schedules a reload.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiRoleAdapter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.anythink.banner.api.ATBannerView;
import com.galveto.jian.R;
import com.galveto.jian.base.ADLock;
import com.orhanobut.hawk.Hawk;

public final class BannerAdAdapter extends DelegateAdapter.Adapter {

    public final Context context;
    /**
     * Bound to the main looper, so the posted visibility check and reload both run on the UI
     * thread, where the view and the flags are touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until a load starts and again after destroyAd; getItemCount and onBindViewHolder both
     * test it.
     */
    public ATBannerView adView;
    /**
     * May be null; when set, it is told through fragment.onBannerChanged after the banner row
     * changes.
     */
    public com.galveto.jian.view.fragment.HomeMainListener host;

    /**
     * True from the start of a load until BannerStateTask or the refresh check clears it; while it
     * is true, loadAd returns early, so loads never overlap.
     */
    public boolean loading;
    public boolean visible;
    /**
     * Nothing here clears it; once it is set, the row count is zero and loadAd refuses to start.
     */
    public boolean disabled;
    public boolean refreshing;
    /**
     * The pending visibility check (kind 0) and the pending delayed reload (kind 1) are kept so
     * each can be removed from the handler before a new one is posted.
     */
    public BannerRefreshTask refreshTask;
    public BannerRefreshTask loadTask;

    public BannerAdAdapter(Context context) {
        this.context = context;
        loadAd();
    }

    /**
     * Runs the task on the UI thread only when the context is an Activity; with any other context
     * the task is dropped without running.
     */
    public static void postToUi(BannerAdAdapter target, Runnable task) {
        if (target.context instanceof Activity) {
            ((Activity) target.context).runOnUiThread(task);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The row exists whenever a banner view exists and ads are not disabled, even before the
        // load finishes; onBindViewHolder then hides it with GONE until visible is true.
        return (!disabled && adView != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.item_ad_container, p, false);
        LinearLayout layout = v.findViewById(R.id.ad_layout);
        if (layout != null) {
            // Dropping the layout's minimum height lets the row shrink to nothing when its item
            // view is set to GONE.
            layout.setMinimumHeight(0);
        }
        return new ItemViewHolder2(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        // The single banner view lives inside this holder, so the holder is kept out of the shared
        // recycling pool.
        viewHolder.setIsRecyclable(false);
        View itemView = viewHolder.rootView;
        LinearLayout layout = (LinearLayout) viewHolder.findView(R.id.ad_layout);
        if (layout == null) {
            return;
        }

        // The container is emptied on every bind, so the banner is never added twice and a hidden
        // row holds no ad view.
        layout.removeAllViews();
        if (!visible || disabled || adView == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        // A view may have only one parent, so the banner is detached from any earlier container
        // before addView, which would otherwise throw IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        layout.addView(adView);
        // Rebinding restarts the 8-second countdown instead of leaving an older check queued
        // beside the new one.
        cancelRefresh();
        // 8 秒后检查横幅是否仍然可见
        refreshTask = new BannerRefreshTask(this, 0);
        handler.postDelayed(refreshTask, 8000);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.onViewRecycled(viewHolder);
        LinearLayout layout = (LinearLayout) viewHolder.findView(R.id.ad_layout);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public void loadAd() {
        // Each early return still calls notifyDataSetChanged, so the list re-reads the row count.
        // ATBannerView needs an Activity, and no load starts while one is running or after the
        // banner is disabled.
        if (!(context instanceof Activity) || loading || disabled) {
            notifyDataSetChanged();
            return;
        }
        // Ads load only when a stored ADLock exists and has support_mode set; a missing key or a
        // null value stops here.
        if (!Hawk.contains("adLock")) {
            notifyDataSetChanged();
            return;
        }
        ADLock ad = (ADLock) Hawk.get("adLock");
        if (ad == null || !ad.support_mode) {
            notifyDataSetChanged();
            return;
        }

        // A queued delayed reload is dropped so it cannot start a second load after this one.
        if (loadTask != null) {
            handler.removeCallbacks(loadTask);
            loadTask = null;
        }
        loading = true;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        adView = new ATBannerView((Activity) context);
        adView.setPlacementId("YOUR_PLACEMENT_ID");
        // The banner keeps a 6.4:1 ratio across the screen width; e.g. a width of 1080 px gives
        // 1080 / 6.4 = 168.75, truncated to a height of 168 px.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width / 6.4f)));
        adView.setBannerAdListener(new MultiRoleAdapter(19, this));
        adView.loadAd();
    }

    public void cancelRefresh() {
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
    }

    /**
     * Cancels the pending check, then detaches and destroys the banner and nulls adView so
     * getItemCount drops to zero. Any exception from destroy is swallowed, so the reference is
     * still cleared.
     */
    public void destroyAd() {
        cancelRefresh();
        if (adView == null) return;
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        try {
            adView.destroy();
        } catch (Exception ignored) {
        }
        adView = null;
    }
}
