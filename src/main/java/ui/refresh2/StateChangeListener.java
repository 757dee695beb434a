package ui.refresh2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Receives the layout together with its old and new refresh status.
 */
public interface StateChangeListener {
    void onStateChanged(final SmartRefreshLayout layout, final RefreshState oldState, final RefreshState newState);
}
