/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: a full-screen ad
 * between pages. Unfilled, load answers onInterstitialAdLoadFail and it is never ready; filled
 * (tests), it becomes ready and show opens and closes it.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class ATInterstitial {

    private final String placementId;

    private ATInterstitialListener listener;

    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean filled = ATStandIn.fill;
        ATStandIn.post(() -> {
            ready = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(ATStandIn.noFill(placementId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Does nothing unless an ad is ready.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATStandIn.post(() -> {
            if (listener != null) {
                ATAdInfo info = new ATAdInfo(placementId);
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
