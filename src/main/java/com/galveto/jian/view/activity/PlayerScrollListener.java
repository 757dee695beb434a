/*
 * Keeps the activity's Glide request manager resumed whenever the list's scroll state changes,
 * unless the activity is already destroyed. Scroll offsets are ignored.
 */
package com.galveto.jian.view.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.Utils;

public final class PlayerScrollListener extends RecyclerView.OnScrollListener {
    public final PlayerActivity activity;

    public PlayerScrollListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Once the activity is destroyed, its request manager is no longer touched.
        if (Utils.isDestroy(activity)) {
            return;
        }
        // Idle, dragging and settling each resume requests, so every state change leads to
        // resumeRequests.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            AppHelper.getActivityGlideManager(activity).resumeRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            AppHelper.getActivityGlideManager(activity).resumeRequests();
        }
    }
}
