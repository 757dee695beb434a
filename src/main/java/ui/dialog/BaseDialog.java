package ui.dialog;

import android.app.Dialog;

public abstract class BaseDialog extends Dialog {
    /**
     * The only constructor takes no Context and passes null to Dialog.
     */
    protected BaseDialog() {
        super(null);
    }
}
