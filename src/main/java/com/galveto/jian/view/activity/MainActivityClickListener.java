/*
 * Routes a click on MainActivity to one of two static handlers. Kind 0 goes to the remove-ad
 * interstitial handler and every other kind to the reward-ad dialog handler; each handler receives
 * the clicked view.
 */
package com.galveto.jian.view.activity;

import android.view.View;

public final class MainActivityClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.showRemoveAdDialogInterstitialClick(activity, view);
                return;
            default:
                MainActivity.showRewardAdDialogClick(activity, view);
                return;
        }
    }
}
