/*
 * Two-stage work run after a source is picked. Code 0 dismisses the dialog, allowing state loss.
 * If the dialog's adapter is set, it then posts a code-1 copy carrying the same key and Videos on
 * the dialog's handler. Code 1, and any other code, hands the Videos and key to that adapter's
 * onSourceSelected.
 */
package app.ui;

import com.galveto.jian.base.Videos;
import com.galveto.jian.view.dialog.SourceSwitchDialog;

public final class SourceSwitchRunnable implements Runnable {
    public final int action;
    public final SourceSwitchAdapter adapter;
    public final String sourceKey;
    public final Videos videos;

    public SourceSwitchRunnable(SourceSwitchAdapter adapter, String sourceKey, Videos videos, int act) {
        this.action = act;
        this.adapter = adapter;
        this.sourceKey = sourceKey;
        this.videos = videos;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SourceSwitchAdapter adapter = this.adapter;
                SourceSwitchDialog dialog = adapter.dialog;
                dialog.dismissAllowingStateLoss();
                if (dialog.adapter != null) {
                    // With the 160 ms delay, the selection is delivered after dismissal has
                    // started, not during it.
                    dialog.handler.postDelayed(new SourceSwitchRunnable(adapter, this.sourceKey, this.videos, 1), 160L);
                    return;
                }
                return;
            default:
                this.adapter.dialog.adapter.onSourceSelected(this.videos, this.sourceKey);
        }
    }
}
