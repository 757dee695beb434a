/*
 * Pull-to-refresh and load-more handler shared by three fragment types, chosen by kind: 0 for
 * MenuPluginFragment, 2 for PluginAllVideosFragment and any other value for SearchVideosFragment,
 * with owner cast to match. Every branch that starts a request first checks the fragment's loading
 * flag and shows a loading snackbar instead of starting a second request. For kind 2 and the
 * default, load more advances the page and fetches. Refresh clears the adapter, re-enables load
 * more on the layout and reloads.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.utils.AppHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class FragmentRefreshListener implements OnRefreshLoadMoreListener {
	public final int kind;
	/**
	 * Must be the fragment type that matches kind, or the casts below throw ClassCastException.
	 */
	public final BaseFragment owner;

	public FragmentRefreshListener(BaseFragment owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		switch (kind) {
			case 0:
				// Kind 0 takes no action on load more.
				break;
			case 2: {
				PluginAllVideosFragment fragment = (PluginAllVideosFragment) owner;
				if (fragment.loading) {
					AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
					return;
				}
				// The page is advanced before loadVideos so the request fetches the next page;
				// e.g. page 3 becomes 4.
				fragment.page++;
				fragment.loadVideos();
				break;
			}
			default: {
				SearchVideosFragment fragment = (SearchVideosFragment) owner;
				if (fragment.isLoading()) {
					AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
					return;
				}

				// Same next-page step as kind 2, done through the search fragment's accessors.
				fragment.setPage(fragment.getPage() + 1);
				fragment.getMovies2();
				break;
			}
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		switch (kind) {
			case 0: {
				MenuPluginFragment fragment;
				fragment = (MenuPluginFragment) owner;
				if (MenuPluginFragment.isLoading(fragment)) {
					AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
					return;
				}

				// setNoMoreData(false) lets load more trigger again even if an earlier load had
				// marked the end of the data.
				SmartRefreshLayout layout = (SmartRefreshLayout) refreshlayout;
				layout.setNoMoreData(false);
				MenuPluginFragment.getAdapter(fragment).clear();
				MenuPluginFragment.getAdapter(fragment).notifyDataSetChanged();
				MenuPluginFragment.loadData(fragment);
				break;
			}
			case 2: {
				PluginAllVideosFragment fragment = (PluginAllVideosFragment) owner;
				ArrayList headerItems = fragment.headerItems;

				if (fragment.loading) {
					AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
					return;
				}
				SmartRefreshLayout layout = (SmartRefreshLayout) refreshlayout;
				layout.setNoMoreData(false);
				// Back to page 1 with an empty adapter and no empty placeholder, so the list is
				// rebuilt from scratch.
				fragment.page = 1;
				fragment.adapter.clear();
				fragment.emptyItem = null;
				fragment.notifyDataChanged();
				// Filters are reloaded when no cache has been loaded, when the fragment came from
				// a filter, or when there are no header items; e.g. cacheLoaded true, fromFilter
				// false and two header items skip loadFilters and only refresh the headers.
				boolean shouldLoadFilters =
						!fragment.cacheLoaded
								|| fragment.fromFilter
								|| headerItems == null
								|| headerItems.isEmpty();
				if (headerItems != null && !headerItems.isEmpty()) {
					fragment.refreshHeaders();
				}
				if (shouldLoadFilters) {
					fragment.loadFilters();
				}
				fragment.loadVideos();
				break;
			}
			default: {
				SearchVideosFragment fragment = (SearchVideosFragment) owner;
				if (fragment.isLoading()) {
					AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
					return;
				}
				SmartRefreshLayout layout = (SmartRefreshLayout) refreshlayout;
				layout.setNoMoreData(false);
				fragment.getBaseDelegateAdapter().clear();
				fragment.getBaseDelegateAdapter().notifyDataSetChanged();
				// The page is reset after clearing and before setAdapter2, so getMovies2 fetches
				// page 1.
				fragment.setPage(1);
				fragment.setAdapter2();
				fragment.getMovies2();
				break;
			}
		}
	}

	private void dismissRefresh(RefreshLayout refreshLayout) {
	}
}
