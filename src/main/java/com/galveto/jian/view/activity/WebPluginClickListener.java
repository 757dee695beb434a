/*
 * Routes a tap to WebPluginActivity by mode. Mode 0 confirms fast play, 1 dismisses the guard rule
 * manager, and any other value shows it. The clicked view is passed through.
 */
package com.galveto.jian.view.activity;

import android.view.View;

public final class WebPluginClickListener implements View.OnClickListener {

    public final WebPluginActivity activity;
    public final int mode;

    public WebPluginClickListener(WebPluginActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void onClick(View view) {
        WebPluginActivity activity = this.activity;
        switch (mode) {
            default:
                WebPluginActivity.runShowGuardRuleManagerClick(activity, view);
                break;
            case 0:
                WebPluginActivity.runFastPlayConfirmClick(activity, view);
                break;
            case 1:
                WebPluginActivity.dismissGuardRuleManager(activity, view);
                break;
        }
    }
}
