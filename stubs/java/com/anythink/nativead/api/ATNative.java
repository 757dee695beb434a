/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: asks for native ads.
 * Unfilled, makeAdRequest answers onNativeAdLoadFail and getNativeAd gives null; filled (tests),
 * it answers onNativeAdLoaded and getNativeAd hands the ad out once.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATNative {

    private final String placementId;

    private final ATNativeNetworkListener listener;

    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Sizes for the ad ("key_width"); a placeholder needs none.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        final boolean filled = ATStandIn.fill;
        ATStandIn.post(() -> {
            if (filled) {
                loaded = new NativeAd(placementId);
                listener.onNativeAdLoaded();
            } else {
                listener.onNativeAdLoadFail(ATStandIn.noFill(placementId));
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
