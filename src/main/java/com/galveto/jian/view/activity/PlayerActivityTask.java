/*
 * A Runnable that calls one PlayerActivity step chosen by mode. The steps cover a fullscreen UI
 * refresh, scrolling to the top of the comments, entering and closing picture-in-picture,
 * launching home behind picture-in-picture, scheduling an insert ad, and a deferred task. Modes 0
 * to 6 each name one step. Any other value applies landscape fullscreen if needed.
 */
package com.galveto.jian.view.activity;

public final class PlayerActivityTask implements Runnable {

    public final PlayerActivity activity;
    public final int mode;

    public PlayerActivityTask(PlayerActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        switch (mode) {

            default:
                PlayerActivity.applyStartLandscapeFullscreenIfNeeded(activity);
                break;
            case 0:
                PlayerActivity.runFullscreenUiRefresh(activity);
                break;

            case 1:
                PlayerActivity.scrollToCommentTopAfterLayout(activity);
                break;
            case 2:
                PlayerActivity.schedulePictureInPictureCloseOf(activity);
                break;

            case 3:
                PlayerActivity.launchHomeBehindPictureInPicture(activity);
                break;
            case 4:
                PlayerActivity.enterPictureInPictureAfterLayout(activity);
                break;

            case 5:
                PlayerActivity.scheduleInsertAdIfNeed(activity);
                break;
            case 6:
                PlayerActivity.runDeferredPlayerTask(activity);
                break;
        }
    }
}
