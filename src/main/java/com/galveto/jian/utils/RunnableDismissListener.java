/*
 * Runs the given DispatchRunnable each time the dialog it is attached to is dismissed, passing no
 * state from the dialog.
 */
package com.galveto.jian.utils;

import android.content.DialogInterface;

import app.download.task.DispatchRunnable;

public final class RunnableDismissListener implements DialogInterface.OnDismissListener {
    public final DispatchRunnable action;

    public RunnableDismissListener(DispatchRunnable action) {
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        this.action.run();
    }
}
