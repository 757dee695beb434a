/*
 * Pauses the screen's Glide image requests while the list settles after a fling and resumes them
 * when it is idle or dragged, doing nothing once the activity is destroyed.
 */
package com.galveto.jian.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.Utils;

public final class PlayerRecordsScrollListener extends RecyclerView.OnScrollListener {

    public final PlayerRecordsActivity activity;

    public PlayerRecordsScrollListener(PlayerRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PlayerRecordsActivity activity = this.activity;
        if (Utils.isDestroy(activity)) {
            return;
        }
        // RecyclerView states 0 and 1 are idle and dragging, 2 is settling; any other value leaves
        // requests as they are.
        if (newState == 0 || newState == 1) {
            AppHelper.getActivityGlideManager(activity).resumeRequests();
        } else if (newState == 2) {
            AppHelper.getActivityGlideManager(activity).pauseRequests();
        }
    }
}
