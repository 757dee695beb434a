/*
 * Closes the message detail screen on click; any type other than 0 first hides the unread dot,
 * when present, with visibility 8, which is View.GONE.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import java.util.regex.Pattern;

public final class AppMessageDetailClickListener implements View.OnClickListener {
    public final int type;
    public final AppMessageDetailActivity activity;

    public AppMessageDetailClickListener(AppMessageDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every non-zero type is folded into the single default branch.
        switch (type == 0 ? 0 : 1) {
            case 0:
                Pattern hrefPattern = AppMessageDetailActivity.hrefPattern;
                activity.finish();
                return;
            default:
                View unreadDot = activity.unreadDot;
                if (unreadDot != null) {
                    unreadDot.setVisibility(8);
                }
                activity.finish();
                return;
        }
    }
}
