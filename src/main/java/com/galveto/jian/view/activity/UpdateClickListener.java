/*
 * Forwards an update-dialog button click, with the stored AppUpdate, to MainActivity. Kind 0
 * confirms the update, and any other kind opens the backup step that comes before updating.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import com.galveto.jian.base.AppUpdate;

// Click listener for the update dialog buttons; kind selects the MainActivity handler.
public final class UpdateClickListener implements View.OnClickListener {

    /**
     * Only 0 is singled out; every other value takes the backup path.
     */
    public final int kind;

    public final MainActivity host;

    public final AppUpdate appUpdate;

    public UpdateClickListener(MainActivity host, AppUpdate appUpdate, int kind) {
        this.kind = kind; this.host = host; this.appUpdate = appUpdate;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.confirmUpdateDialog(host, appUpdate, view);
                return;
            default:
                MainActivity.showBeforeUpdateBackupOnClick(host, appUpdate, view);
                return;
        }
    }
}
