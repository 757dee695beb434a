/*
 * Runs the delayed page-finished work for a WebPluginActivity: lazy-load image recovery, then
 * guard cleanups, then a sniffer page-state probe, all on the activity taken from the
 * PluginWebViewClient.
 */
package com.galveto.jian.view.activity;

public final class PageFinishedTask implements Runnable {
    public final int type;
    public final PluginWebViewClient holder;

    public PageFinishedTask(PluginWebViewClient pluginWebClient, int i) {
        this.type = i;
        this.holder = pluginWebClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // Type 0 tags the work "pageFinishedDelay1200" and any other type
            // "pageFinishedDelay2600"; the steps and their order are the same, and only the label
            // passed to the first two calls differs.
            case 0:
                WebPluginActivity webPluginActivity = this.holder.activity;
                WebPluginActivity.runImageLazyLoadRecovery(webPluginActivity, "pageFinishedDelay1200");
                WebPluginActivity.runGuardCleanups(webPluginActivity, "pageFinishedDelay1200");
                WebPluginActivity.runProbeSnifferPageState(webPluginActivity);
                return;
            default:
                WebPluginActivity delayedActivity = this.holder.activity;
                WebPluginActivity.runImageLazyLoadRecovery(delayedActivity, "pageFinishedDelay2600");
                WebPluginActivity.runGuardCleanups(delayedActivity, "pageFinishedDelay2600");
                WebPluginActivity.runProbeSnifferPageState(delayedActivity);
                return;
        }
    }
}
