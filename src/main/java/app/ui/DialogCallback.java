/*
 * The three outcomes a popup reports back; PopupDismissRunnable picks one.
 */
package app.ui;

public interface DialogCallback {
    void onSecondaryAction();
    void onDismissAction();
    void onPrimaryAction();
}
