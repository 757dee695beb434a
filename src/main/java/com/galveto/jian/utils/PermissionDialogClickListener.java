/*
 * Handles both buttons of the notification-permission dialog by updating a shared PendingPlayback;
 * each one dismisses the dialog and clears ready.
 */
package com.galveto.jian.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/** 通知权限弹窗"开启"/"取消"按钮的点击处理 */
public final class PermissionDialogClickListener implements View.OnClickListener {

    public final int action; // 0=开启，其他=取消
    public final PendingPlayback owner;
    public final AlertDialog dialog;

    public PermissionDialogClickListener(PendingPlayback owner,
                                         AlertDialog dialog, int action) {
        this.action = action;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        PendingPlayback playback = owner;
        // Marks playback paused before the request; the outcome arrives in the activity's
        // permission callback with request code 1301.
        if (action == 0) { // 开启：申请通知权限
            dialog.dismiss();
            playback.ready = false;
            playback.paused = true;
            ActivityCompat.requestPermissions(
                    playback.activity,
                    new String[]{"android.permission.POST_NOTIFICATIONS"},
                    1301);
        } else { // 取消：不申请
            // Declining marks playback released and starts the pending playback immediately.
            dialog.dismiss();
            playback.ready = false;
            playback.released = true;
            playback.playPending();
        }
    }
}
