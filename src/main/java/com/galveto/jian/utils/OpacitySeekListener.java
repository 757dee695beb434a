/*
 * Drives the overlay's opacity from a SeekBar. Each progress change becomes a percentage on the
 * DanmakuOverlay, is shown in the label, saved to preferences under "opacity" and applied as alpha
 * to every child of the overlay's container. onChange runs on touch start and stop and on
 * user-made progress changes, but not on programmatic ones.
 */
package com.galveto.jian.utils;

import android.view.ViewGroup;

/**
 * 不透明度 SeekBar 监听器
 */
public final class OpacitySeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final android.widget.TextView label;
    public final DanmakuOverlay presenter;
    public final androidx.constraintlayout.motion.widget.a_2 onChange;

    public OpacitySeekListener(DanmakuOverlay presenter, android.widget.TextView label, androidx.constraintlayout.motion.widget.a_2 listener) {
        this.presenter = presenter;
        this.label = label;
        this.onChange = listener;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 25, so progress 0 gives 25% and progress 75 gives 100%.
        this.presenter.opacity=progress + 25;
        this.label.setText(this.presenter.opacity + "%");
        // Only user drags set opacitySaved; a programmatic setProgress leaves it untouched.
        if (fromUser) this.presenter.opacitySaved = true;
        this.presenter.prefs.edit().putInt("opacity", this.presenter.opacity).apply();
        ViewGroup container = this.presenter.container;
        if (container != null) {
            // For example, 75% becomes alpha 0.75f; children added after this call are not updated
            // here.
            float alpha = this.presenter.opacity / 100f;
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setAlpha(alpha);
            }
        }
        if (fromUser) this.onChange.run();
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) { this.onChange.run(); }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) { this.onChange.run(); }

}
