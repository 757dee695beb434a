/*
 * Drives one user-requested reward-video ad in MainActivity and marks today's ad completed at most
 * once per listener. On load it shows the ad only if a show request is still active; otherwise it
 * only preloads. Failures clear the loading and request state, mark the request failed and restore
 * the ad-choice dialog. Completion comes from whichever fires first: the reward callback, play
 * end, or a close after either.
 */
package com.galveto.jian.view.activity;

import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public final class MainRewardVideoListener implements ATRewardVideoListener {
        public final MainActivity activity;
        /**
         * Set by onReward. Together with played, it tells onRewardedVideoAdClosed whether the user
         * got far enough to earn the reward.
         */
        public boolean rewarded;
        public boolean played;
        /**
         * Latch so that markTodayAdCompletedNow(activity, true) runs once, even though onReward,
         * play end and close can all fire for the same ad.
         */
        public boolean rewardGranted;

        public MainRewardVideoListener(MainActivity activity) {
            this.activity = activity;
            rewarded = false;
            played = false;
            rewardGranted = false;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            MainActivity.clearRewardAdLoading(activity);
            MainActivity.hideLoadDialogNow(activity);
            // A load with no active show request is not shown; only a preload is issued. The
            // request is cleared before show, so it is consumed by this one load.
            if (!MainActivity.isRewardShowRequestActive(activity)) {
                MainActivity.preloadRewardAdNow(activity);
                return;
            }
            MainActivity.clearRewardShowRequest(activity);
            if (!activity.isFinishing()) {
                MainActivity.getRewardVideoAd(activity).show(activity);
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            MainActivity.clearRewardAdLoading(activity);
            MainActivity.clearRewardShowRequest(activity);
            adError.getFullErrorInfo();
            MainActivity.hideLoadDialogNow(activity);
            MainActivity.markAdRequestFailedNow(activity);
            // The toast and dialog restore are skipped while the activity is finishing; the
            // play-failure path below restores the dialog without this check.
            if (!activity.isFinishing()) {
                Toast.makeText(activity, "广告加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                MainActivity.restoreAdChoiceDialogNow(activity);
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            played = true;
            if (rewardGranted) return;
            rewardGranted = true;
            MainActivity.markTodayAdCompletedNow(activity, true);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            MainActivity.clearRewardAdLoading(activity);
            MainActivity.clearRewardShowRequest(activity);
            MainActivity.hideLoadDialogNow(activity);
            MainActivity.markAdRequestFailedNow(activity);
            MainActivity.restoreAdChoiceDialogNow(activity);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            MainActivity.clearRewardAdLoading(activity);
            MainActivity.clearRewardShowRequest(activity);
            // Closing before any reward or play end counts as abandoned: the ad-choice dialog
            // returns and no preload follows.
            if (!rewarded && !played && !rewardGranted) {
                MainActivity.restoreAdChoiceDialogNow(activity);
                return;
            }
            if (!rewardGranted) {
                rewardGranted = true;
                MainActivity.markTodayAdCompletedNow(activity, true);
            }
            MainActivity.preloadRewardAdNow(activity);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            rewarded = true;
            if (rewardGranted) return;
            rewardGranted = true;
            MainActivity.markTodayAdCompletedNow(activity, true);
        }
    }
