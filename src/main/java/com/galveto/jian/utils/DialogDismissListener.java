/*
 * Click listener that dismisses the held dialog; both mode branches make the same call, so the
 * mode value does not change the result.
 */
package com.galveto.jian.utils;

/**
 * 点击时关闭对话框
 */
public final class DialogDismissListener implements android.view.View.OnClickListener {

    public final android.app.Dialog dialog;
    public final int mode;

    public DialogDismissListener(android.app.Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
        }
    }

}
