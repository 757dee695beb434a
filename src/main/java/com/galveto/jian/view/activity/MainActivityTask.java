/*
 * A Runnable that calls one MainActivity static step chosen by mode, so a single class can be
 * posted for many deferred steps. Modes 0 through 16 each map to one handler, and any other value
 * runs showInterstitialAdNow. The mode is fixed in the constructor, so an instance always runs the
 * same step. The step runs on whichever thread executes the Runnable.
 */
package com.galveto.jian.view.activity;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MainActivityTask(MainActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // The DNS status-toast steps are spread over modes 0, 3, 4, 5, 9, 10 and 12, so each one
        // is a separate Runnable that can be scheduled on its own.
        switch (mode) {
            // Any mode outside 0 to 16, including negative values, lands here and shows the
            // interstitial ad.
            default:
                MainActivity.showInterstitialAdNow(activity);
                break;
            case 0:
                MainActivity.showDnsErrorShakeRight(activity);
                break;
            case 1:
                MainActivity.onDnsFallbackStartNow(activity);
                break;
            case 2:
                MainActivity.showRemoveAdDialogNow(activity);
                break;
            case 3:
                MainActivity.hideDnsStatusToastNow(activity);
                break;
            case 4:
                MainActivity.animateDnsStatusToastIn(activity);
                break;
            case 5:
                MainActivity.positionDnsStatusToast(activity);
                break;
            case 6:
                MainActivity.showCrashReportAfterDelay(activity);
                break;
            case 7:
                MainActivity.setupBottomNavigationLater(activity);
                break;
            case 8:
                MainActivity.handlePendingStartup(activity);
                break;
            case 9:
                MainActivity.showDnsErrorShakeLeft(activity);
                break;
            case 10:
                MainActivity.hideDnsStatusToastAnimated(activity);
                break;
            case 11:
                MainActivity.showRewardAdNow(activity);
                break;
            case 12:
                MainActivity.showDnsErrorToastNow(activity);
                break;
            case 13:
                MainActivity.initializeHostsAndApp(activity);
                break;
            case 14:
                MainActivity.applyAppRuntimeSetupLater(activity);
                break;
            case 15:
                MainActivity.startSplashAdShowGuardNow(activity);
                break;
            case 16:
                MainActivity.startSplashTimeoutGuardNow(activity);
                break;
        }
    }
}
