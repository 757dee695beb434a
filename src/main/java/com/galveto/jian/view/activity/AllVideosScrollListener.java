/*
 * Maps RecyclerView scroll states in AllVideosActivity to calls on the activity's Glide manager:
 * idle and dragging resume requests, settling pauses them, and other states make no call. Nothing is called
 * once Utils.isDestroy reports the activity destroyed.
 */
package com.galveto.jian.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.Utils;

public final class AllVideosScrollListener extends RecyclerView.OnScrollListener {
        public final AllVideosActivity activity;

        public AllVideosScrollListener(AllVideosActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (Utils.isDestroy(activity)) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                AppHelper.getActivityGlideManager(activity).resumeRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                AppHelper.getActivityGlideManager(activity).pauseRequests();
            }
        }
    }
