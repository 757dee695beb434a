package ui.refresh2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Adds a load-more callback alongside refresh for the same view.
 */
public interface LoadRefreshCallback extends RefreshCallback {

    void onLoadMore(final RefreshLayout refreshView);
}
