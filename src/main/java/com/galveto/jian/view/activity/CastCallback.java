/*
 * One listener class shared by several screens, and each callback casts target to the Activity it
 * belongs to, so an instance only works for the methods of the screen it was built with. Refresh
 * and load-more drive paging in AllVideosActivity, the dialog actions work on
 * PlayerRecordsActivity selections, item clicks pass a WebTipLike and its position to
 * WebTipLikesActivity, and the two cast methods reset DlnaCastActivity after casting ends. A call
 * meant for another screen throws ClassCastException.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.SnackbarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dialog.RecordUtils;
import app.ui.list.ItemClickListener2;
import app.ui.list.ViewBinder;
import app.ui.DialogCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class CastCallback implements OnRefreshLoadMoreListener,
        DialogCallback,
        ItemClickListener2 {

   /**
    * Screen this instance acts on; its runtime type must match the callback being invoked.
    */
   public final Object target;


    public CastCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onDismissAction() {
        PlayerRecordsActivity.requestDeleteAll((PlayerRecordsActivity) target);
    }

    /**
     * While a load is running, only a snackbar is shown and the page number is left alone;
     * otherwise the page goes up by one before the fetch, so the fetch reads the new page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        AllVideosActivity activity = (AllVideosActivity) target;
        if (AllVideosActivity.isLoadOf(activity)) {
            SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
            return;
        }
        AllVideosActivity.assignPage(activity, AllVideosActivity.pageOf(activity) + 1);
        AllVideosActivity.callGetMovies(activity);
    }

    @Override
    public void onItemClick(ViewBinder viewBinder, View itemView, int position) {
        WebTipLike webTipLike = (WebTipLike) viewBinder.getData();
        WebTipLikesActivity.accessShowBookmarkActionDialog((WebTipLikesActivity) target, webTipLike, position);
    }

    /**
     * A refresh restarts at page 1 and empties the adapter, then puts any cached filter adapters
     * back at position 0 so the filters stay above the results.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AllVideosActivity activity = (AllVideosActivity) target;
        if (AllVideosActivity.isLoadOf(activity)) {
            SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
            return;
        }
        ((SmartRefreshLayout) refreshLayout).setNoMoreData(false);
        boolean needLoadFilters = false; //是否需要加载筛选器
        AllVideosActivity.assignPage(activity, 1);
        AllVideosActivity.baseDelegateAdapterOf(activity).clear();
        AllVideosActivity.callNotifyAdapterDataChangedSafely(activity);
        // Example: loaded filters with the next-refresh flag set give true, and loaded filters
        // with the flag clear and two filter adapters give false.
        if (AllVideosActivity.filtersLoadedOf(activity) && !AllVideosActivity.requestFiltersOnNextRefreshOf(activity) && AllVideosActivity.filterAdaptersOf(activity) != null && !AllVideosActivity.filterAdaptersOf(activity).isEmpty()) {
            needLoadFilters = false;
        } else {
            needLoadFilters = true;
        }
        if (AllVideosActivity.filterAdaptersOf(activity) != null && !AllVideosActivity.filterAdaptersOf(activity).isEmpty()) {
            AllVideosActivity.baseDelegateAdapterOf(activity).insertItems(0, AllVideosActivity.filterAdaptersOf(activity));
            AllVideosActivity.callNotifyAdapterDataChangedSafely(activity);

        }
        // Filters are requested before movies, and movies are requested on every refresh that gets
        // past the loading check.
        if (needLoadFilters) {
            AllVideosActivity.callGetFilters(activity);
        }
        AllVideosActivity.callGetMovies(activity);
    }

    @Override
    public void onSecondaryAction() {
        PlayerRecordsActivity.requestDeleteSelected((PlayerRecordsActivity) target);
    }

    /**
     * Clears the selection and the multi-select state first, then invalidates the options menu so
     * it is rebuilt for the new state.
     */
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

    /**
     * Same reset as onCastFailed, but without the failure toast.
     */
    public void onCastIdle() {
        DlnaCastActivity activity = (DlnaCastActivity) target;
        activity.casting = false;
        activity.deviceListView.setEnabled(true);
        activity.updateSearchState();
    }


}
