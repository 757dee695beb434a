/*
 * Passes every touch to WebPluginActivity.handleGuardTouch and returns its result, which tells the
 * view whether the event was consumed.
 */
package com.galveto.jian.view.activity;

import android.view.MotionEvent;
import android.view.View;

public final class WebPluginTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return WebPluginActivity.handleGuardTouch(view, event);
    }
}
