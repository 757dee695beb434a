/*
 * Posted work that closes a popup window and then reports one choice to a DialogCallback, picked
 * by the action code.
 */
package app.ui;

import android.widget.PopupWindow;

public final class PopupDismissRunnable implements Runnable {
    public final DialogCallback callback;
    public final int action;
    public final PopupWindow window;

    public PopupDismissRunnable(PopupWindow popupWindow, DialogCallback callback, int act) {
        this.action = act;
        this.window = popupWindow;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every branch dismisses before calling back, so the callback runs with the window already
        // closed. Code 0 reports primary, 1 secondary, and any other code dismiss.
        switch (this.action) {
            case 0:
                this.window.dismiss();
                this.callback.onPrimaryAction();
                return;
            case 1:
                this.window.dismiss();
                this.callback.onSecondaryAction();
                return;
            default:
                this.window.dismiss();
                this.callback.onDismissAction();
        }
    }
}
