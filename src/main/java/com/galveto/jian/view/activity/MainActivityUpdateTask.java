/*
 * A Runnable that installs an update APK through MainActivity. Mode 0 uses the prompting variant
 * and any other mode uses the direct one. The activity, update and file are fixed at construction
 * and passed unchanged to the handler when the task runs.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.AppUpdate;

import java.io.File;

public final class MainActivityUpdateTask implements Runnable {

    public final MainActivity activity;
    public final AppUpdate update;
    public final File file;
    public final int mode;

    public MainActivityUpdateTask(MainActivity target,
                                  AppUpdate update, File file, int mode) {
        this.mode = mode;
        this.activity = target;
        this.update = update;
        this.file = file;
    }

    @Override
    public final void run() {
        AppUpdate update = this.update;
        File file = this.file;
        switch (mode) {

            default:
                MainActivity.installApkFromSwitchBackup(activity, update, file);
                break;
            case 0:
                MainActivity.installApkFromSwitchBackupPrompt(activity, update, file);
                break;
        }
    }
}
