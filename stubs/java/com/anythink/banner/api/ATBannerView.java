/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: a banner slot, a
 * FrameLayout the app puts in its lists. Unfilled, loadAd answers onBannerFailed and the view
 * stays empty; filled (tests), it shows a labelled placeholder and answers loaded and shown.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class ATBannerView extends FrameLayout {

    private String placementId;

    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = ATStandIn.fill;
        ATStandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (!filled) {
                listener.onBannerFailed(ATStandIn.noFill(placementId));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
            listener.onBannerLoaded();
            listener.onBannerShow(new ATAdInfo(placementId));
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
