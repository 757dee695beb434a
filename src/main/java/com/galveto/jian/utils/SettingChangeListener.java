/*
 * Applies a danmaku setting value to a DanmakuOverlay. Type 0 sets fontType and saves it under
 * "font"; any other type sets densityLevel and saves it under "density". Each path then relays out
 * the items and runs the callback.
 */
package com.galveto.jian.utils;

public final class SettingChangeListener implements IntCallback {
    public final int type;
    public final DanmakuOverlay owner;
    public final androidx.constraintlayout.motion.widget.a_2 callback;

    public SettingChangeListener(DanmakuOverlay owner, androidx.constraintlayout.motion.widget.a_2 callback, int type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onProgress(int progress) {
        switch (this.type) {
            case 0:
                DanmakuOverlay manager = this.owner;
                androidx.constraintlayout.motion.widget.a_2 callback = this.callback;
                // The field is set before relayoutItems so the relayout reads the new value.
                // apply() saves the preference asynchronously.
                manager.fontType = progress;
                manager.prefs.edit().putInt("font", progress).apply();
                manager.relayoutItems();
                callback.run();
                break;
            default:
                DanmakuOverlay manager2 = this.owner;
                androidx.constraintlayout.motion.widget.a_2 callback2 = this.callback;
                manager2.densityLevel = progress;
                manager2.prefs.edit().putInt("density", progress).apply();
                manager2.relayoutItems();
                callback2.run();
                break;
        }
    }
}
