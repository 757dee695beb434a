package ui.refresh2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import refreshstate.RefreshStatus;

/**
 * Receives the layout together with its old and new refresh status.
 */
public interface StateChangeListener {
    void onStateChanged(final SmartRefreshLayout layout, final RefreshStatus oldState, final RefreshStatus newState);
}
