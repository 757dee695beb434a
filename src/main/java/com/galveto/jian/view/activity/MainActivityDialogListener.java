/*
 * Routes a dialog button click to one of three MainActivity handlers by mode. Mode 0 opens
 * install-permission settings, mode 1 opens app settings from a dialog, and any other value calls
 * openAppSettingsOnClick. The dialog and the clicked button index are passed through unchanged.
 */
package com.galveto.jian.view.activity;

import android.content.DialogInterface;

public final class MainActivityDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int mode;

    public MainActivityDialogListener(MainActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity activity = this.activity;
        // Mode 1 and the default branch call different handlers, so the mode must match what the
        // creating code expects.
        switch (mode) {
            default:
                MainActivity.openAppSettingsOnClick(activity, dialogInterface, i);
                break;
            case 0:
                MainActivity.openInstallPermissionSettings(activity, dialogInterface, i);
                break;
            case 1:
                MainActivity.openAppSettingsFromDialog(activity, dialogInterface, i);
                break;
        }
    }
}
