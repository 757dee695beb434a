/*
 * Opens the video player through the ARouter path "/player/video" when an item in a Videos list is
 * long-pressed. The constructor sets id: the one-argument form gives 1 and the fragment form gives
 * 0. The two branches differ only in whether vod_serial is sent.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class DeviceItemClickListener implements ItemLongClickListener {

    public final int id;

    public final Videos videos;

    public DeviceItemClickListener(Videos videos){
        this.id = 1;
        this.videos = videos;
    }

    public DeviceItemClickListener(HomeMainFragment fragment, Videos videos){
        this.id = 0;
        this.videos = videos;
    }

    @Override
    public void onItemLongClick(ViewBinder binder, View itemView, int position) {
        switch (id) {
            case 0:
                // The position is checked against the list size, so a stale or out-of-range
                // position is ignored instead of throwing. For a list of 3, positions 0 to 2
                // navigate and position 3 does nothing.
                if (videos.getVideos() != null && position >= 0 && position < videos.getVideos().size()) {
                    Video video = videos.getVideos().get(position);
                    ARouter.getInstance().build("/player/video")
                            .withLong("video_id", video.getVod_id())
                            .withString("vod_name", video.getVod_name())
                            .withString("vod_serial", video.getVod_serial())
                            .navigation();
                }
                break;
            default:
                // This is the same bounds check as the id 0 branch, written in a different order.
                // Only video_id and vod_name are passed to the player here.
                if(position >= 0 && videos.getVideos() != null && videos.getVideos().size() > position){
                    ARouter.getInstance().build("/player/video")
                            .withLong("video_id", videos.getVideos().get(position).getVod_id())
                            .withString("vod_name", videos.getVideos().get(position).getVod_name())
                            .navigation();
                }
                break;
        }
    }
}
