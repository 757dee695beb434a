/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: the ad over the start
 * screen. Unfilled, loadAd answers onNoAdError, well within the time-out; filled (tests), it loads
 * and show puts a labelled placeholder in the container, then shows and dismisses it.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATSplashAd {

    private final String placementId;

    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Sizes for the ad ("key_width", "key_height"); a placeholder needs none.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        final boolean filled = ATStandIn.fill;
        ATStandIn.post(() -> {
            if (filled) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(ATStandIn.noFill(placementId));
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ATStandIn.fill) {
            return;
        }
        TextView label = new TextView(activity);
        label.setText("Ad");
        container.addView(label);
        ATStandIn.post(() -> {
            ATAdInfo info = new ATAdInfo(placementId);
            listener.onAdShow(info);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
