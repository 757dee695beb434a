/*
 * Bundles five untyped slots and a kind code into one click listener, so a single class can serve
 * several dialogs: onClick casts the slots to the types that kind expects, then either runs the
 * logic inline or forwards the slots to a static handler. Kind 0 submits a danmaku report and kind
 * 1 picks a color swatch. Kinds 2 and 3 go to WebPluginActivity handlers, while kind 4 and every
 * other value go to MenuUserFragment handlers. The slot names do not describe their contents,
 * because each case decides what owner, data, view, extra and dialog hold, and a mismatch fails
 * with ClassCastException on click.
 */
package com.galveto.jian.utils;

import android.widget.TextView;

public final class CastCallback implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 4 have their own cases, and anything else, including 5,
     * falls to the default save handler.
     */
    public final int kind;
    public final Object owner;
    public final Object view;
    public final Object dialog;
    public final Object extra;
    public final Object data;

    /**
     * Color-picker form. It sets kind 1, with data as a one-element array that holds the current
     * color shared by all swatch listeners, extra as this swatch's color and dialog as the grid of
     * swatches.
     */
    public CastCallback(com.galveto.jian.utils.DanmakuOverlay owner, String[] data, String extra, TextView view,
                        android.widget.GridLayout dialog) {
        this.kind = 1;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.view = view;
        this.dialog = dialog;
    }

    /**
     * General form: the caller chooses kind and must pass slot objects of exactly the types that
     * case casts to.
     */
    public CastCallback(Object owner, Object data, Object view, Object extra, Object dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.kind) {
            case 0: {
                com.galveto.jian.utils.DanmakuOverlay overlay = (com.galveto.jian.utils.DanmakuOverlay) this.owner;
                int[] reasonId = (int[]) this.data;
                TextView sendButton = (TextView) this.view;
                com.galveto.jian.base.DanmakuItem item = (com.galveto.jian.base.DanmakuItem) this.extra;
                dialog.GuardRuleDialog d2Dialog = (dialog.GuardRuleDialog) this.dialog;
                // A zero reason id means no reason was chosen, and a disabled button means a
                // report is already in flight, so either case ignores the click.
                if (reasonId[0] == 0 || !sendButton.isEnabled()) {
                    break;
                }
                // Disabled before the request so repeated taps cannot send duplicate reports;
                // nothing in this branch turns it back on.
                sendButton.setEnabled(false);
                int rid = reasonId[0];
                io.reactivex.Observable observable = api.NetworkManager.INSTANCE.getApi()
                        .reportDanmaku("Jww.Danmaku.Report", item.getDanmaku_id(), rid, "");
                // Results are delivered through DanmakuObserver with mode 1, using the Android
                // main-thread scheduler.
                io.reactivex.Observable transformed = com.galveto.jian.utils.RxSchedulers.applySchedulers(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), observable);
                transformed.subscribe(new com.galveto.jian.utils.DanmakuObserver(overlay, 1));
                // Dismissed right after subscribing, without waiting for the server's reply.
                d2Dialog.dismiss();
                break;
            }
            case 1: {
                com.galveto.jian.utils.DanmakuOverlay overlay = (com.galveto.jian.utils.DanmakuOverlay) this.owner;
                String[] state = (String[]) this.data;
                String color = (String) this.extra;
                TextView previewView = (TextView) this.view;
                android.widget.GridLayout grid = (android.widget.GridLayout) this.dialog;
                // Writing into the shared array lets every swatch listener and the preview see the
                // latest pick.
                state[0] = color;
                overlay.styleColorPreview(previewView, color);
                int count = grid.getChildCount();
                int idx = 0;
                // Restyles every swatch so only the one whose tag equals the new color is marked
                // selected. Grid children must be FrameLayouts tagged with their color string, and
                // TextUtils.equals treats two nulls as equal.
                while (idx < count) {
                    android.widget.FrameLayout swatch = (android.widget.FrameLayout) grid.getChildAt(idx);
                    String swatchColor = (String) swatch.getTag();
                    boolean selected = android.text.TextUtils.equals(swatchColor, state[0]);
                    overlay.styleColorSwatch(swatch, swatchColor, selected);
                    idx++;
                }
                break;
            }
            case 2:
                com.galveto.jian.view.activity.WebPluginActivity.forwardJumpWarningClick(
                        (com.galveto.jian.view.activity.WebPluginActivity) this.owner,
                        (android.widget.CheckBox) this.data,
                        (String) this.view,
                        (String) this.extra,
                        (android.app.Dialog) this.dialog,
                        v);
                break;
            case 3:
                com.galveto.jian.view.activity.WebPluginActivity.runImageBlockDialogConfirm(
                        (com.galveto.jian.view.activity.WebPluginActivity) this.owner,
                        (android.widget.RadioGroup) this.data,
                        (String) this.view,
                        (String) this.extra,
                        (android.app.Dialog) this.dialog,
                        v);
                break;
            case 4:
                com.galveto.jian.view.fragment.MenuUserFragment.onProfileAvatarNextClick(
                        (com.galveto.jian.view.fragment.MenuUserFragment) this.owner,
                        (int[]) this.data,
                        (android.widget.LinearLayout) this.view,
                        (int[]) this.extra,
                        (com.galveto.jian.view.fragment.UserIconAdapter) this.dialog,
                        v);
                break;
            // Reached for kind 5 from the dedicated constructor and for any other kind without its
            // own case.
            default:
                com.galveto.jian.view.fragment.MenuUserFragment.onProfileSaveClick(
                        (com.galveto.jian.view.fragment.MenuUserFragment) this.owner,
                        (android.widget.EditText) this.view,
                        (android.widget.LinearLayout) this.extra,
                        (int[]) this.data,
                        (androidx.appcompat.app.AlertDialog) this.dialog,
                        v);
                break;
        }
    }

    /**
     * Profile-save form; it fixes kind 5, which onClick sends to the default branch.
     */
    public CastCallback(com.galveto.jian.view.fragment.MenuUserFragment owner, android.widget.EditText view,
                        android.widget.LinearLayout extra, int[] data, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 5;
        this.owner = owner;
        this.view = view;
        this.extra = extra;
        this.data = data;
        this.dialog = dialog;
    }
}
