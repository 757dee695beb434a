/*
 * Click listener that dismisses the GuardRuleDialog it was built with; the type-0 case and the
 * default do the same thing, so type does not change the outcome.
 */
package com.galveto.jian.utils;

public final class DialogDismissListener2 implements android.view.View.OnClickListener {
    public final dialog.GuardRuleDialog dialog;
    public final int type;

    public DialogDismissListener2(dialog.GuardRuleDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
