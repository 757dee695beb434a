/*
 * Wraps one of two MainActivity update-backup routines as a Callable and returns whatever that
 * routine returns. Kind 0 backs up and opens the external update now, and any other kind runs the
 * backup check.
 */
package com.galveto.jian.view.activity;

import java.util.concurrent.Callable;

public final class MainActivityCallable implements Callable {
    public final int kind;
    public final com.galveto.jian.view.activity.MainActivity activity;

    public MainActivityCallable(com.galveto.jian.view.activity.MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                return com.galveto.jian.view.activity.MainActivity.backupAndOpenExternalUpdateNow(this.activity);
            default:
                return com.galveto.jian.view.activity.MainActivity.runUpdateBackupCheck(this.activity);
        }
    }
}
