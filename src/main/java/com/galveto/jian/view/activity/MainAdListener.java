/*
 * Listener for MainActivity's reward-video and interstitial ads that only keeps loading state and
 * preloading in step. It clears the matching loading flag on every load result and sets the
 * interstitial flag on show, clearing it on close. After either kind of ad closes, it preloads the
 * next ad of that kind at once. It never shows an ad or grants a reward itself, and the remaining
 * callbacks are empty.
 */
package com.galveto.jian.view.activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public final class MainAdListener implements ATRewardVideoListener, ATInterstitialListener {
        public final MainActivity activity;

        public MainAdListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // The loading flag is cleared on success as well as on failure, so it only marks a
            // request still in flight.
            MainActivity.clearRewardAdLoading(activity);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            MainActivity.clearRewardAdLoading(activity);
            adError.getFullErrorInfo();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            MainActivity.clearRewardAdLoading(activity);
            MainActivity.preloadRewardAdNow(activity);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdLoaded() {
            MainActivity.clearInterstitialAdLoading(activity);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            MainActivity.clearInterstitialAdLoading(activity);
            adError.getFullErrorInfo();
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // Within this listener, setIsGetCpAd is true only between onInterstitialAdShow and
            // onInterstitialAdClose.
            MainActivity.setIsGetCpAd(activity, true);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            MainActivity.clearInterstitialAdLoading(activity);
            MainActivity.setIsGetCpAd(activity, false);
            MainActivity.preloadInterstitialAdNow(activity);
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
            adError.getFullErrorInfo();
            // A video error also dismisses the loading dialog, which the load-failure callback
            // here does not do.
            MainActivity.hideLoadDialogNow(activity);
        }
    }
