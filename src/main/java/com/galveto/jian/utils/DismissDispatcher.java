/*
 * A single dialog dismiss listener with three uses, chosen by the type given to the constructor.
 * Type 0 removes a pending DispatchRunnable from a DanmakuOverlay's mainHandler. Type 1 forwards
 * to WebPluginActivity.onDialogDismissed. Any other type forwards to
 * MenuShortDramaFragment.onDialogDismissed. In both forwarding cases the dismissed dialog is
 * passed along. The first and second fields are cast to match the type.
 */
package com.galveto.jian.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.galveto.jian.view.activity.WebPluginActivity;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;
import com.galveto.jian.view.fragment.RunOnGlobalLayout;

import app.download.task.DispatchRunnable;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The caller supplies the type, so it must match the actual types of first and second.
     * Otherwise onDismiss throws a ClassCastException.
     */
    public DismissDispatcher(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                DanmakuOverlay danmakuOverlay = (DanmakuOverlay) first;
                danmakuOverlay.mainHandler.removeCallbacks((DispatchRunnable) second);
                return;
            case 1:
                WebPluginActivity.onDialogDismissed((WebPluginActivity) first, (Dialog) second, dialogInterface);
                return;
            default:
                MenuShortDramaFragment.onDialogDismissed((View) first, (RunOnGlobalLayout) second, dialogInterface);
                return;
        }
    }
}
