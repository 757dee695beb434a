/*
 * Acts as a splash-ad listener for two hosts and as the result callback of a comment deletion. In
 * mode 0 it drives MainActivity's splash flow: a load with b false shows the ad in the FrameLayout
 * target, while a load with b true, a timeout, a no-ad error or a dismiss end the flow. In any
 * other mode it drives AdActivity: a load with b false shows the ad in the LinearLayout target,
 * onAdShow marks it launched, and a dismiss, timeout or no-ad error finish the page. onResult and
 * onError ignore mode, treat the activity as a PlayerActivity, and treat target as the deleted
 * Forum.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.galveto.jian.base.Forum;

import api.ResultCallback;

/**
 * 开屏广告监听与删除评论回调共用的类，按 {@link #mode} 区分宿主：
 * <ul>
 *   <li>{@link #TYPE_SPLASH} —— {@link MainActivity} 开屏广告</li>
 *   <li>其余类型 —— {@link AdActivity} 广告页</li>
 * </ul>
 *
 * <p>{@link ResultCallback} 的回调由 {@link PlayerActivity} 使用。{@link #target} 在广告模式下为
 * 广告容器，在删除回调中为被删除的 {@link Forum}。
 */
public final class SplashAdListener implements ATSplashAdListener, ResultCallback {
    private static final int TYPE_SPLASH = 0;

    public final int mode;
    public final Activity activity;
    /**
     * Its type must match the role, and a mismatch fails at the cast in the callback that uses it.
     */
    public final Object target;

    public SplashAdListener(Object target, int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onAdLoaded(boolean b) {
        switch (mode) {
            case TYPE_SPLASH:
                MainActivity mainActivity = (MainActivity) activity;
                // When the splash layout is null, or the ad lock exists with support_mode false, a
                // load callback does nothing.
                if (MainActivity.getLayoutSplash(mainActivity) == null) {
                    return;
                }
                if (mainActivity.mAdLock != null && !mainActivity.mAdLock.support_mode) {
                    return;
                }
                // b true ends the splash flow without showing an ad, and b false shows the ad in
                // the container.
                if (b) {
                    MainActivity.setIsGetAd(mainActivity, false);
                    if (MainActivity.getLayoutSplash(mainActivity) != null) {
                        MainActivity.finishSplashFlowNow(mainActivity, true);
                    }
                } else {
                    FrameLayout adContainer = (FrameLayout) target;
                    mainActivity.splashAd.show(mainActivity, adContainer);
                }
                return;
            default:
                AdActivity adActivity = (AdActivity) activity;
                // For AdActivity only b false does anything.
                if (!b) {
                    // Showing is skipped once the page is finishing or destroyed, checked through
                    // both its own finishing flag and the framework's state.
                    if (adActivity.finishing || adActivity.isFinishing() || adActivity.isDestroyed()) {
                        return;
                    }
                    try {
                        LinearLayout adContainer = (LinearLayout) target;
                        adActivity.splashAd.show(adActivity, adContainer);
                    } catch (Throwable t) {
                        adActivity.finishSafely();
                    }
                }
        }
    }

    @Override
    public void onAdShow(ATAdInfo aTAdInfo) {
        switch (mode) {
            case TYPE_SPLASH:
                MainActivity mainActivity = (MainActivity) activity;
                // Showing cancels the splash show guard and marks an ad as obtained. The load,
                // timeout and no-ad paths set this flag false.
                MainActivity.cancelSplashAdShowGuardNow(mainActivity);
                MainActivity.setIsGetAd(mainActivity, true);
                return;
            default:
                ((AdActivity) activity).launched = true;
        }
    }

    @Override
    public void onAdClick(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extraInfo) {
        switch (mode) {
            case TYPE_SPLASH:
                MainActivity mainActivity = (MainActivity) activity;
                if (MainActivity.getLayoutSplash(mainActivity) != null) {
                    // A dismiss ends the splash flow without changing the ad-obtained flag.
                    MainActivity.finishSplashFlowNow(mainActivity, true);
                }
                return;
            default:
                AdActivity adActivity = (AdActivity) activity;
                adActivity.finishSafely();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        switch (mode) {
            case TYPE_SPLASH:
                MainActivity mainActivity = (MainActivity) activity;
                // A timeout is handled the same way as a no-ad error.
                MainActivity.setIsGetAd(mainActivity, false);
                if (MainActivity.getLayoutSplash(mainActivity) != null) {
                    MainActivity.finishSplashFlowNow(mainActivity, true);
                }
                return;
            default:
                AdActivity adActivity = (AdActivity) activity;
                adActivity.finishSafely();
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        switch (mode) {
            case TYPE_SPLASH:
                adError.getPlatformMSG();
                MainActivity mainActivity = (MainActivity) activity;
                MainActivity.setIsGetAd(mainActivity, false);
                if (MainActivity.getLayoutSplash(mainActivity) != null) {
                    MainActivity.finishSplashFlowNow(mainActivity, true);
                }
                return;
            default:
                AdActivity adActivity = (AdActivity) activity;
                adActivity.finishSafely();
        }
    }

    @Override
    public void onResult(boolean success) {
        PlayerActivity playerActivity = (PlayerActivity) activity;
        if (success) {
            // On success the forum is applied as deleted before the confirmation shows. A false
            // result only shows the retry message.
            PlayerActivity.invokeApplyDeletedForum(playerActivity, (Forum) target);
            PlayerActivity.callShowCommentMessage(playerActivity, "已删除");
        } else {
            PlayerActivity.callShowCommentMessage(playerActivity, "删除失败，请稍后再试");
        }
    }

    @Override
    public void onError(Throwable error) {
        PlayerActivity playerActivity = (PlayerActivity) activity;
        // The activity turns the error into text, which is shown through the same message path as
        // results.
        String msg = PlayerActivity.callFormatCommentErrorMessage(playerActivity, error);
        PlayerActivity.callShowCommentMessage(playerActivity, msg);
    }
}
