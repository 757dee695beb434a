/*
 * Bridges native ad events to the user fragment. An impression marks the ad as shown, and load
 * success or failure is posted to the UI thread as a task that carries this listener. The same
 * object also serves as the fragment's backup launcher.
 */
package com.galveto.jian.view.fragment;

import android.app.Activity;
import android.content.Intent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.galveto.jian.utils.BackupLauncher;
import com.galveto.jian.utils.ParseMarker;
import com.galveto.jian.view.activity.RunnableDispatcher;

/**
 * Native ad callbacks for MenuUserFragment. Clicks and video events are ignored. Also the
 * fragment's backup picker launcher.
 */
public final class UserNativeAdListener implements ATNativeEventListener, ParseMarker, ATNativeNetworkListener, BackupLauncher {
    public UserNativeAdListener(MenuUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
    }

    @Override
    public void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {
        MenuUserFragment.markUserNativeAdShown(fragment);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView adView) {
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView adView, int progress) {
    }

    @Override
    public void onAdVideoStart(ATNativeAdView adView) {
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        // A null activity means the fragment is not attached, so the event is dropped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // runOnUiThread runs the follow-up on the main thread whichever thread delivered the
        // callback. The load error travels with the task.
        activity.runOnUiThread(new RunnableDispatcher(this, error, 12));
    }

    @Override
    public void onNativeAdLoaded() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // Same path as a failure, but the posted task carries only this listener.
        activity.runOnUiThread(new FragmentTaskRunnable(0, this));
    }

    /**
     * Opens the backup picker through the fragment's import launcher.
     */
    @Override
    public void launch(Intent intent) {
        MenuUserFragment.getImportLauncher(fragment).launch(intent);
    }

    public final MenuUserFragment fragment;

}
