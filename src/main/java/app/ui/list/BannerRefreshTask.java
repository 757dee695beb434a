/*
 * Runs a delayed banner job posted on the adapter's handler. Kind 0 is the visibility check that
 * binding schedules, and any other kind reloads the banner. When the check fails, the job destroys
 * the banner and updates the list and the host. If the stored ADLock still allows ads, it then
 * queues a kind-1 task that calls loadAd 30 seconds later.
 */
package app.ui.list;

import android.os.Handler;

import com.galveto.jian.base.ADLock;
import com.orhanobut.hawk.Hawk;
import com.galveto.jian.utils.CommonUtils;

public final class BannerRefreshTask implements Runnable {
    public final BannerAdAdapter owner;
    public final int kind;

    public BannerRefreshTask(BannerAdAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> {
                // 横幅不再显示时销毁，并在稍后重新加载
                final BannerAdAdapter owner = this.owner;
                final Handler handler = owner.handler;
                if (owner.disabled) {
                    return;
                }
                // Stops when there is no banner, a refresh is in progress, or the view shows
                // content.
                if (owner.adView == null || owner.refreshing || CommonUtils.hasVisibleContent(owner.adView)) {
                    return;
                }
                // loading is cleared first so the later reload is not blocked and the check below
                // passes; visible is cleared so a later bind hides the row.
                owner.loading = false;
                owner.visible = false;
                owner.destroyAd();
                owner.notifyDataSetChanged();
                if (owner.host != null) {
                    owner.host.fragment.onBannerChanged();
                }
                if (!owner.disabled && !owner.loading && Hawk.contains("adLock")) {
                    ADLock ad = (ADLock) Hawk.get("adLock");
                    if (ad != null && ad.support_mode) {
                        if (owner.loadTask != null) {
                            handler.removeCallbacks(owner.loadTask);
                            owner.loadTask = null;
                        }
                        owner.loadTask = new BannerRefreshTask(owner, 1);
                        // Math.max(1000L, 30000L) is always 30000, so the reload runs 30 seconds
                        // later; any earlier queued reload is removed first, so only one ever
                        // waits.
                        handler.postDelayed(owner.loadTask, Math.max(1000L, 30000L));
                    }
                }
            }
            default -> {
                BannerAdAdapter adapter = this.owner;
                // Clearing loadTask first means loadAd's own cancel step finds nothing to remove.
                adapter.loadTask = null;
                adapter.loadAd();
            }
        }
    }
}
