package ui.refresh2;

import refreshapi.RefreshView;

/**
 * Callback for a refresh request on the given view.
 */
public interface RefreshCallback {

    void onRefresh(final RefreshView refreshView);
}
