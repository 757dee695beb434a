package com.galveto.jian.view.fragment;

import android.view.View;

import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.utils.AppHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.ItemClickListener2;
import app.ui.list.ViewBinder;
import plugin.PluginDetailItem;

import java.util.ArrayList;

/**
 * Handles list item clicks and the refresh layout callbacks for MenuFindFragment. It keeps no
 * state of its own besides the fragment.
 */
public final class MenuFindFragmentListener implements g4.e_2, ItemClickListener2 {
    public MenuFindFragmentListener(MenuFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(e4.d refreshLayout) {
    }

    @Override
    public void onItemClick(ViewBinder viewBinder, View view, int i) {
        // The adapter maps the list-wide index to a position inside the clicked binder's own data
        // list.
        int position = MenuFindFragment.getBaseDelegateAdapter(fragment).findOffsetPosition(i);
        if (viewBinder instanceof PluginDetailItem) {
            ArrayList data = (ArrayList) ((PluginDetailItem) viewBinder).data;
            final WebPluginDataDetail item = (WebPluginDataDetail) data.get(position);
            // Only items with snifferType -1 open the favorite action dialog. Clicks on any other
            // item do nothing.
            if(item.snifferType == -1) {
            	MenuFindFragment.showFavoriteActionDialogFrom(fragment, data, position, item);
            }
        }
    }

    @Override
    public void d(e4.d refreshLayout) {
        // When isLoaded is true, a refresh only shows a snackbar and starts no second reload.
        if (MenuFindFragment.isLoaded(fragment)) {
        	AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
		} else {
			((SmartRefreshLayout) refreshLayout).s(false);
			MenuFindFragment.getBaseDelegateAdapter(fragment).clear();
			MenuFindFragment.getBaseDelegateAdapter(fragment).notifyDataSetChanged();
			MenuFindFragment.reloadData(fragment);
		}
    }
    

    public final MenuFindFragment fragment;
}
