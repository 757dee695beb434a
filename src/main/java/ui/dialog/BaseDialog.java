package ui.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
    /**
     * The only constructor passes its Context on to Dialog, which resolves the theme from it.
     */
    protected BaseDialog(Context context) {
        super(context);
    }
}
