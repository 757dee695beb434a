/*
 * Click handler for the file dialog built on ButterKnife's DebouncingOnClickListener. That base
 * class drops rapid repeat clicks and forwards the rest to doClick. The action code picks the
 * dialog method to call.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.galveto.jian.view.dialog.FileDialog;

public final class FileDialogDebounceListener extends DebouncingOnClickListener {
    public final int action;
    public final FileDialog dialog;

    public FileDialogDebounceListener(FileDialog dialog, int act) {
        this.action = act;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        // Code 0 calls onViewClicked. Every other code passes the clicked view to
        // onQuickPathClicked, which must tell its shortcuts apart by that view.
        switch (this.action) {
            case 0:
                this.dialog.onViewClicked();
                return;
            case 1:
                this.dialog.onQuickPathClicked(v);
                return;
            case 2:
                this.dialog.onQuickPathClicked(v);
                return;
            default:
                this.dialog.onQuickPathClicked(v);
        }
    }
}
