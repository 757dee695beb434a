package com.galveto.jian.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.Videos;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoTypeItem;
import app.ui.list.ViewBinder;

public final class PluginVideoItemListener implements ItemLongClickListener, ItemClickListener {

    public final PluginAllVideosFragment fragment;

    public PluginVideoItemListener(PluginAllVideosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick2(ViewBinder binder, View itemView, int position) {
    if (position >= 0 && binder instanceof VideoTypeItem) {
        VideoTypeItem videoBinder = (VideoTypeItem) binder;
        Videos typeVideos = (Videos) videoBinder.data;
        String productUrl = typeVideos.getType_url();
        // Blank URLs such as "   " are ignored, because the trimmed form is checked as well as the
        // raw one.
        if (!TextUtils.isEmpty(productUrl) && !TextUtils.isEmpty(productUrl.trim())) {
            if (productUrl.startsWith("app://com.galveto.jian")) {
                ARouter.getInstance().build(Uri.parse(productUrl)).navigation();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(productUrl));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // 检查是否有Activity能处理此Intent，避免无匹配Activity时抛出异常
                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    fragment.startActivity(intent);
                }
            }
        }
    }
}


    @Override
    public void onItemLongClick(ViewBinder binder, View view, int position) {
        if(position >= 0){
            // The adapter-wide position is mapped with findOffsetPosition before indexing into the
            // section's video list.
            int realPosition = fragment.adapter.findOffsetPosition(position);
            if (binder instanceof VideoGridAdapter2) {
                VideoGridAdapter2 videoBinder = (VideoGridAdapter2) binder;
                Videos title = (Videos) videoBinder.data;
                // For a section holding 4 videos, realPosition 0 to 3 navigates, while -1 or 4
                // does nothing.
                if (title != null && title.getVideos() != null && realPosition >= 0 && title.getVideos().size() > realPosition) {
                    ARouter.getInstance().build("/player/video")
                            .withLong("video_id", title.getVideos().get(realPosition).getVod_id())
                            .withString("vod_name", title.getVideos().get(realPosition).getVod_name())
                            .navigation();
                }
            }
        }
    }
}
