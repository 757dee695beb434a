package com.galveto.jian.view.activity;

import android.view.View;

import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.SnackbarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dialog.RecordUtils;
import app.ui.list.ItemClickListener2;
import app.ui.list.ViewBinder;
import app.ui.DialogCallback;
import ui.refresh2.LoadRefreshCallback;

/**
 * One callback type serves several screens. target is cast to whichever activity each method
 * expects, so an instance must only receive the calls for the activity it was built with.
 */
public final class CastCallback implements LoadRefreshCallback,
        DialogCallback,
        ItemClickListener2 {

   public final Object target;


    public CastCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onDismissAction() {
        PlayerRecordsActivity.requestDeleteAll((PlayerRecordsActivity) target);
    }

    @Override
    public void onLoadMore(e4.d refreshLayout) {
        AllVideosActivity activity = (AllVideosActivity) target;
        if (AllVideosActivity.isLoadOf(activity)) {
            SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
            return;
        }
        AllVideosActivity.setPageOf(activity, AllVideosActivity.getPageOf(activity) + 1);
        AllVideosActivity.getMoviesOf(activity);
    }

    @Override
    public void onItemClick(ViewBinder viewBinder, View itemView, int position) {
        WebTipLike webTipLike = (WebTipLike) viewBinder.getData();
        WebTipLikesActivity.invokeShowBookmarkActionDialog((WebTipLikesActivity) target, webTipLike, position);
    }

    @Override
    public void onRefresh(e4.d refreshLayout) {
        AllVideosActivity activity = (AllVideosActivity) target;
        if (AllVideosActivity.isLoadOf(activity)) {
            SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
            return;
        }
        ((SmartRefreshLayout) refreshLayout).s(false);
        boolean needLoadFilters = false; //是否需要加载筛选器
        AllVideosActivity.setPageOf(activity, 1);
        AllVideosActivity.getBaseDelegateAdapterOf(activity).clear();
        AllVideosActivity.notifyAdapterChangedOf(activity);
        if (AllVideosActivity.isFiltersLoadedOf(activity) && !AllVideosActivity.isRequestFiltersOnNextRefreshOf(activity) && AllVideosActivity.getFilterAdaptersOf(activity) != null && !AllVideosActivity.getFilterAdaptersOf(activity).isEmpty()) {
            needLoadFilters = false;
        } else {
            needLoadFilters = true;
        }
        if (AllVideosActivity.getFilterAdaptersOf(activity) != null && !AllVideosActivity.getFilterAdaptersOf(activity).isEmpty()) {
            AllVideosActivity.getBaseDelegateAdapterOf(activity).addAdapters(0, AllVideosActivity.getFilterAdaptersOf(activity));
            AllVideosActivity.notifyAdapterChangedOf(activity);

        }
        if (needLoadFilters) {
            AllVideosActivity.getFiltersOf(activity);
        }
        AllVideosActivity.getMoviesOf(activity);
    }

    @Override
    public void onSecondaryAction() {
        PlayerRecordsActivity.requestDeleteSelected((PlayerRecordsActivity) target);
    }

    @Override
    public void onPrimaryAction() {
        PlayerRecordsActivity activity = (PlayerRecordsActivity) target;
        PlayerRecordsActivity.clearSelectionOf(activity);
        PlayerRecordsActivity.resetManySelect(activity);
        activity.supportInvalidateOptionsMenu();
    }

    // 投屏失败
    public void onCastFailed() {
        DlnaCastActivity activity = (DlnaCastActivity) target;
        // Clearing casting and re-enabling the device list lets another device be chosen.
        // updateSearchState runs last so it sees both changes.
        activity.casting = false;
        activity.deviceListView.setEnabled(true);
        RecordUtils.showToast(activity, "投屏失败，请重试或切换设备");
        activity.updateSearchState();
    }

    public void onCastIdle() {
        DlnaCastActivity activity = (DlnaCastActivity) target;
        activity.casting = false;
        activity.deviceListView.setEnabled(true);
        activity.updateSearchState();
    }


}
