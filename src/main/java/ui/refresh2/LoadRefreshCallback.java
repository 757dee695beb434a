package ui.refresh2;

import refreshapi.RefreshView;

/**
 * Adds a load-more callback alongside refresh for the same view.
 */
public interface LoadRefreshCallback extends RefreshCallback {

    void onLoadMore(final RefreshView refreshView);
}
