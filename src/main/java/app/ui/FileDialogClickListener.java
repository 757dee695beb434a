/*
 * Click listener for the file dialog that calls navigateUp on it.
 */
package app.ui;

import android.view.View;

import com.galveto.jian.view.dialog.FileDialog;

public final class FileDialogClickListener implements View.OnClickListener {
    public final int action;
    public final FileDialog dialog;

    public FileDialogClickListener(FileDialog fileDialog, int act) {
        this.action = act;
        this.dialog = fileDialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call navigateUp, so the action code passed at construction changes nothing
        // here.
        switch (this.action) {
            case 0:
                this.dialog.navigateUp();
                return;
            default:
                this.dialog.navigateUp();
        }
    }
}
