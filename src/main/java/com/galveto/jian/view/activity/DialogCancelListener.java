/*
 * Handles dialog cancellation for three cases chosen by kind. Kinds 0 and 1 hand the cancelled
 * dialog to a WebPluginActivity routine, and any other kind releases a PendingPlayback.
 */
package com.galveto.jian.view.activity;

import android.content.DialogInterface;

import com.galveto.jian.utils.PendingPlayback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                WebPluginActivity.runLoadDialogDismiss((WebPluginActivity) this.target, dialog);
                return;
            case 1:
                WebPluginActivity.runTorrentFileSelectDismiss((WebPluginActivity) this.target, dialog);
                return;
            // This branch covers every kind other than 0 and 1, and it expects target to be a
            // PendingPlayback.
            default:
                PendingPlayback cancel = (PendingPlayback) this.target;
                // Both flags are set before playPending runs, so that call sees the playback as no
                // longer ready and already released.
                cancel.ready = false;
                cancel.released = true;
                cancel.playPending();
                return;
        }
    }
}
