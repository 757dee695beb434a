/*
 * Handles pull-to-refresh and item taps for a find fragment's list. A refresh either warns that a
 * load is already running or clears the adapter and starts a fresh load. A tap on a plugin detail
 * row may open a favorite action dialog. Load-more is accepted but does nothing.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.utils.AppHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.list.ItemClickListener2;
import app.ui.list.ViewBinder;
import plugin.PluginDetailItem;

import java.util.ArrayList;

public final class MenuFindFragmentListener implements OnRefreshLoadMoreListener, ItemClickListener2 {
    public MenuFindFragmentListener(MenuFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onItemClick(ViewBinder viewBinder, View view, int i) {
        // The adapter position is converted by findOffsetPosition before it is used to index the
        // binder's data list.
        int position = MenuFindFragment.getBaseDelegateAdapter(fragment).findOffsetPosition(i);
        if (viewBinder instanceof PluginDetailItem) {
            ArrayList data = (ArrayList) ((PluginDetailItem) viewBinder).data;
            final WebPluginDataDetail item = (WebPluginDataDetail) data.get(position);
            // Only entries whose snifferType is -1 open the dialog. Taps on any other entry are
            // ignored.
            if(item.snifferType == -1) {
            	MenuFindFragment.showFavoriteActionDialogFrom(fragment, data, position, item);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When isLoaded reports true, a snackbar saying loading is in progress is shown and the
        // list is left untouched, so no second load is started.
        if (MenuFindFragment.isLoaded(fragment)) {
        	AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
		} else {
			((SmartRefreshLayout) refreshLayout).setNoMoreData(false);
			MenuFindFragment.getBaseDelegateAdapter(fragment).clear();
			MenuFindFragment.getBaseDelegateAdapter(fragment).notifyDataSetChanged();
			MenuFindFragment.reloadData(fragment);
		}
    }
    

    public final MenuFindFragment fragment;
}
