/*
 * Read-only helper over PlayerActivity: video id, whether the activity is finishing or destroyed,
 * a 1-based page number, and a snackbar that is skipped for empty text or a finished activity.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import com.galveto.jian.utils.RxSchedulers;

public final class PlayerPageHelper {
    public final PlayerActivity activity;

    public PlayerPageHelper(PlayerActivity activity) {
        this.activity = activity;
    }

    public final long getVideoId() {
        return this.activity.video_id;
    }

    public final boolean isActivityGone() {
        PlayerActivity player = this.activity;
        return player.isFinishing() || player.isDestroyed();
    }

    /**
     * Example: episode index 0 gives 1, and index -1 falls back to the forum player index clamped
     * to at least 1, so 0 or -3 gives 1 and 4 gives 4.
     */
    public final int getPageNumber() {
        int index = PlayerActivity.callGetCurrentEpisodeIndex(activity);
        return index >= 0 ? index + 1 : Math.max(1, PlayerActivity.callGetForumPlayerIndex(activity));
    }

    public final void showToast(String text) {
        if (!TextUtils.isEmpty(text) && !isActivityGone()) {
            RxSchedulers.showSnackbar(android.R.id.content, -1, activity, text);
        }
    }

}
