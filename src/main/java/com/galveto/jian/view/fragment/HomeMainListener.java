/*
 * Handles the home screen's pull-to-refresh, row taps, long-presses and list results, all against
 * one HomeMainFragment. A new result is compared by a content key, so the same content is not
 * bound twice. A tap on a category row opens its type URL, through ARouter for in-app links or as
 * a system VIEW intent. A long-press on a grid opens the player for the pressed video.
 */
package com.galveto.jian.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.ListCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideoGridAdapter2;

import java.util.List;

/** 首页下拉刷新、条目点击与列表更新回调。 */
public final class HomeMainListener implements OnRefreshListener, ItemLongClickListener, ItemClickListener, ListCallback {
    public final HomeMainFragment fragment;

    public HomeMainListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List result) {
        HomeMainFragment host = fragment;
        // Results are dropped once the fragment is detached, has no adapter, gets null or empty
        // data, or has dataLoaded set.
        if (!host.isAdded() || host.adapter == null || result == null || result.isEmpty() || host.dataLoaded) return;
        String key = HomeMainFragment.buildContentKey(result);
        // Rebinds only when the key built from the new list differs from the one shown, which
        // avoids a redraw for unchanged content.
        if (!TextUtils.equals(host.contentKey, key)) host.bindVideos(result);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        HomeMainFragment host = fragment;
        // While a load is running, a second pull only shows a snackbar and does not start another
        // request.
        if (host.loadingMovies) AppHelper.showSnackbar(host.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
        else host.getMovies();
    }

    @Override
    public void onItemClick2(ViewBinder v, View view, int position) {
        HomeMainFragment host = fragment;
        // Negative positions are ignored.
        if (position < 0) return;
        if (v instanceof VideoTypeItem) {
            String typeUrl = ((Videos) ((VideoTypeItem) v).data).getType_url();
            // A blank URL, or one made only of spaces, does nothing.
            if (!TextUtils.isEmpty(typeUrl) && !TextUtils.isEmpty(typeUrl.trim())) {
                // URLs that start with the app's own scheme and host are routed inside the app;
                // any other URL becomes an implicit VIEW intent.
                if (typeUrl.startsWith("app://com.galveto.jian")) {
                    ARouter.getInstance().build(Uri.parse(typeUrl)).navigation();
                    return;
                }
                Intent router = new Intent(Intent.ACTION_VIEW, Uri.parse(typeUrl));
                router.addCategory(Intent.CATEGORY_DEFAULT);
                // The intent starts only if some activity resolves it, so an unhandled URL does
                // nothing instead of throwing ActivityNotFoundException.
                if (router.resolveActivity(host.getContext().getPackageManager()) != null) host.startActivity(router);
            }
        }
    }

    @Override
    public void onItemLongClick(ViewBinder v, View view, int position) {
        if (position < 0) return;
        // The adapter turns the list position into an offset. The check below compares it with the
        // grid's video list, so a negative or too-large offset does nothing.
        position = this.fragment.adapter.findOffsetPosition(position);
        if (v instanceof VideoGridAdapter2) {
            Videos grid = (Videos) ((VideoGridAdapter2) v).data;
            if (grid != null && grid.getVideos() != null) {
                if (position >= 0 && grid.getVideos().size() > position) {
                    Video video = (Video) grid.getVideos().get(position);
                    // Opens the player route with the video's id, name and serial as extras.
                    ARouter.getInstance().build("/player/video").withLong("video_id", video.getVod_id()).withString("vod_name", video.getVod_name()).withString("vod_serial", video.getVod_serial()).navigation();
                }
            }
        }
    }
}
