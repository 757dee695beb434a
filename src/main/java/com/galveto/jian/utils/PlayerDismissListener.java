/*
 * Resumes the player when a dialog closes, but only if every check passes. The listener must have
 * been built with resumeOnDismiss. The host activity must be present, at least RESUMED, and
 * neither finishing nor destroyed. It must have a playback assist object, and that object must
 * report a playback state. Any failed check returns without acting.
 */
package com.galveto.jian.utils;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerPageHelper;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {

    public final DanmakuOverlay holder;
    public final boolean resumeOnDismiss;

    public PlayerDismissListener(DanmakuOverlay holder, boolean resumeOnDismiss) {
        this.holder = holder;
        this.resumeOnDismiss = resumeOnDismiss;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PlayerPageHelper host = holder.host;
        if (!resumeOnDismiss) {
            return;
        }
        if (host.isActivityGone()) {
            return;
        }
        PlayerActivity target = host.activity;
        // The lifecycle check stops a dismiss that happens while the activity is not resumed from
        // restarting playback.
        if (!target.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (target.isFinishing() || target.isDestroyed()) {
            return;
        }
        if (PlayerActivity.getAssist(target) == null) {
            return;
        }
        if (PlayerActivity.getAssist(target).isInPlaybackState()) {
            PlayerActivity.getAssist(target).resume();
        }
    }
}
