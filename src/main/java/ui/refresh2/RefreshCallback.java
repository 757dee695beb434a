package ui.refresh2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Callback for a refresh request on the given view.
 */
public interface RefreshCallback {

    void onRefresh(final RefreshLayout refreshView);
}
