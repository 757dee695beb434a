/*
 * Receives ATNative load and event callbacks on behalf of one NativeAdAdapter. When the adapter's
 * context is an Activity, load results are passed to the UI thread through dispatcher runnables.
 * Impressions mark the ad as shown and reset the retry count.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;

import app.download.task.DispatchRunnable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.galveto.jian.view.activity.RunnableDispatcher;

public final class NativeAdListener implements ATNativeNetworkListener, ATNativeEventListener {

    public final NativeAdAdapter owner;

    public NativeAdListener(NativeAdAdapter owner) {
        this.owner = owner;
    }

    public void onNativeAdLoaded() {
        NativeAdAdapter adapter = this.owner;
        Context context = adapter.context;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DispatchRunnable(27, this));
        } else {
            // With no Activity, loading is just cleared so that later loadAd calls are not
            // blocked.
            adapter.loading = false;
        }
    }

    public void onNativeAdLoadFail(AdError adError) {
        Context context = this.owner.context;
        // On a non-Activity context a failure changes nothing here.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new RunnableDispatcher(this, adError, 18));
        }
    }

    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {}

    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        NativeAdAdapter adapter = this.owner;
        // Each impression sets retryCount back to 0.
        adapter.adShown = true;
        adapter.retryCount = 0;
    }

    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {}

    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {}

    public void onAdVideoStart(ATNativeAdView atNativeAdView) {}

}
