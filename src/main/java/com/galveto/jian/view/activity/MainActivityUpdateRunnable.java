/*
 * Defers one of two before-update backup steps on MainActivity for a given AppUpdate.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.AppUpdate;

public final class MainActivityUpdateRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final AppUpdate update;

    public MainActivityUpdateRunnable(MainActivity mainActivity, AppUpdate appUpdate, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.update = appUpdate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.showBeforeUpdateBackupDialogNow(this.activity, this.update);
                return;
            default:
                MainActivity.continueBeforeUpdateBackup(this.activity, this.update);
                return;
        }
    }
}
