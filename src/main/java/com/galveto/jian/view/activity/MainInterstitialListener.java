/*
 * Handles one user-requested interstitial in MainActivity. On load it shows the ad if a show
 * request is still active; otherwise it only preloads. Load and video errors clear the loading and
 * request state, mark the request failed and restore the ad-choice dialog. interstitialShown
 * records whether the ad actually appeared, and on close that decides between marking today's ad
 * completed (with false, where the reward path passes true) and restoring the dialog.
 */
package com.galveto.jian.view.activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

public final class MainInterstitialListener implements ATInterstitialListener {
        public final MainActivity activity;
        /**
         * Set only in onInterstitialAdShow and never reset, so one instance covers a single shown
         * ad.
         */
        public boolean interstitialShown;

        public MainInterstitialListener(MainActivity activity) {
            this.activity = activity;
            interstitialShown = false;
        }

        @Override
        public void onInterstitialAdLoaded() {
            MainActivity.clearInterstitialAdLoading(activity);
            MainActivity.hideLoadDialogNow(activity);
            if (!MainActivity.isInterstitialShowRequestActive(activity)) {
                MainActivity.preloadInterstitialAdNow(activity);
                return;
            }
            // Cleared before show, so the request is consumed by this load.
            MainActivity.clearInterstitialShowRequest(activity);
            if (!activity.isFinishing()) {
                MainActivity.getInterstitialAd(activity).show(activity);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            MainActivity.clearInterstitialAdLoading(activity);
            MainActivity.clearInterstitialShowRequest(activity);
            adError.getFullErrorInfo();
            MainActivity.hideLoadDialogNow(activity);
            MainActivity.markAdRequestFailedNow(activity);
            MainActivity.restoreAdChoiceDialogNow(activity);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            interstitialShown = true;
            MainActivity.setIsGetCpAd(activity, true);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            MainActivity.clearInterstitialAdLoading(activity);
            MainActivity.clearInterstitialShowRequest(activity);
            // The showing flag is cleared on every close, whether or not a show callback arrived.
            MainActivity.setIsGetCpAd(activity, false);
            // Completion and a preload follow only an actual show; a close without one brings the
            // ad-choice dialog back.
            if (interstitialShown) {
                MainActivity.markTodayAdCompletedNow(activity, false);
                MainActivity.preloadInterstitialAdNow(activity);
            } else {
                MainActivity.restoreAdChoiceDialogNow(activity);
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            MainActivity.clearInterstitialAdLoading(activity);
            MainActivity.clearInterstitialShowRequest(activity);
            adError.getFullErrorInfo();
            MainActivity.hideLoadDialogNow(activity);
            MainActivity.markAdRequestFailedNow(activity);
            MainActivity.restoreAdChoiceDialogNow(activity);
        }
    }
