/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: a loaded native ad
 * (only a filled load, in tests, gives one). It draws a labelled placeholder into its view and
 * counts as seen once prepared.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {

    private final String placementId;

    private ATNativeEventListener eventListener;

    private boolean destroyed;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isValid() {
        return !destroyed;
    }

    /** Drawn by the ad itself (renderAdContainer), not from the app's layout. */
    public boolean isNativeExpress() {
        return true;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /**
     * Closing is left to the user, through the placeholder; none is drawn here to close.
     */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        TextView label = new TextView(view.getContext());
        label.setText("Ad");
        view.addView(label);
    }

    public void prepare(ATNativeAdView view, Object prepareInfo) {
        if (!destroyed && eventListener != null) {
            eventListener.onAdImpressed(view, new ATAdInfo(placementId));
        }
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
    }
}
