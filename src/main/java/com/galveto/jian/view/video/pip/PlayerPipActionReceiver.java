/*
 * Broadcast receiver that carries out picture-in-picture remote actions on the host currently
 * registered with PictureInPictureManager. The seek actions move playback back or forward by the
 * same 15000 offset. The toggle flips between play and pause and then refreshes the window's
 * parameters. The fullscreen action sets the manager's fullscreenRequested flag before relaunching
 * the host's activity. A null intent, a null action, a missing host or an unknown action does
 * nothing.
 */
package com.galveto.jian.view.video.pip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pip.PictureInPictureHost;
import pip.PictureInPictureManager;

/**
 * Handles the picture-in-picture remote action broadcasts.
 */
public class PlayerPipActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        PictureInPictureHost host = PictureInPictureManager.hostRef.get();
        if (host == null) {
            return;
        }
        if (action != null) {
            switch (action) {
                case "com.galveto.jian.pip.SEEK_BACK":
                    host.seekByInPictureInPicture(-15000);
                    return;
                case "com.galveto.jian.pip.TOGGLE_PLAY":
                    if (host.isPictureInPicturePlaying()) {
                        host.pauseInPictureInPicture();
                    } else {
                        host.playInPictureInPicture();
                    }
                    // The parameters are refreshed after the state change so they are rebuilt from
                    // the new play state.
                    PictureInPictureManager.updateParams(host);
                    return;
                case "com.galveto.jian.pip.SEEK_FORWARD":
                    host.seekByInPictureInPicture(15000);
                    return;
                case "com.galveto.jian.pip.FULLSCREEN":
                    PictureInPictureManager.fullscreenRequested = true;
                    Activity activity = host.getPipActivity();
                    int identity = activity == null ? 0 : System.identityHashCode(activity);
                    int taskId = activity == null ? -1 : activity.getTaskId();

                    if (activity != null) {
                        // Relaunching the activity's own class with CLEAR_TOP and SINGLE_TOP
                        // reuses an existing instance at the top of its task. That instance
                        // receives this intent with the expand extra, and no new instance is
                        // created.
                        android.content.Intent resume =
                                new android.content.Intent(activity, activity.getClass());
                        resume.putExtra("extra_pip_expand_to_fullscreen", true);
                        resume.addFlags(
                                android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(resume);
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
