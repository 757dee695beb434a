/*
 * Applies one banner state change to the BannerAdAdapter stored as a MultiRoleAdapter's target.
 * Kind 0 marks a finished load, kind 1 marks a refresh in progress, and any other kind turns the
 * banner off.
 */
package app.ui.list;

import app.adapter.MultiRoleAdapter;

public final class BannerStateTask implements Runnable {
    public final MultiRoleAdapter owner;
    public final int kind;

    public BannerStateTask(MultiRoleAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> {
                BannerAdAdapter adapter = (BannerAdAdapter) this.owner.target;
                adapter.loading = false;
                // The row becomes visible only if the banner was neither disabled nor destroyed in
                // the meantime.
                adapter.visible = !adapter.disabled && adapter.adView != null;
                adapter.refreshing = false;
                adapter.notifyDataSetChanged();
                if (adapter.host != null) {
                    adapter.host.fragment.onBannerChanged();
                }
            }
            case 1 -> {
                BannerAdAdapter adapter = (BannerAdAdapter) this.owner.target;
                adapter.refreshing = true;
                // Cancelling the check keeps it from destroying the banner while it refreshes.
                adapter.cancelRefresh();
            }
            default -> {
                BannerAdAdapter adapter = (BannerAdAdapter) this.owner.target;
                // Nothing here resets disabled, so from now on loadAd returns early and the row
                // count stays zero.
                adapter.disabled = true;
                adapter.visible = false;
                adapter.refreshing = false;
                adapter.destroyAd();
                adapter.notifyDataSetChanged();
                if (adapter.host != null) {
                    adapter.host.fragment.onBannerChanged();
                }
            }
        }
    }
}
