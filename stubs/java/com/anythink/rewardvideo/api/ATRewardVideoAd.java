/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: a video that rewards
 * the user for watching it. Unfilled, load answers onRewardedVideoAdFailed, it is never ready and
 * nothing is rewarded; filled (tests), show plays it through: start, reward, end, closed.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class ATRewardVideoAd {

    private final String placementId;

    private ATRewardVideoListener listener;

    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(ATStandIn.noFill(placementId));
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
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
