package app.ui.list;

import android.view.View;

/**
 * Indexes 0 to 3 toggle the type, year, area and order filters; any other index (the reset
 * button) closes the panel and resets every filter.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final int index;
    public final FilterPanelAdapter filterPanel;

    public FilterClickListener(FilterPanelAdapter filterPanel, int index) {
        this.index = index;
        this.filterPanel = filterPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.filterPanel.toggleFilter(view, "type");
                break;

            case 1:
                this.filterPanel.toggleFilter(view, "year");
                break;

            case 2:
                this.filterPanel.toggleFilter(view, "area");
                break;

            case 3:
                this.filterPanel.toggleFilter(view, "order");
                break;

            default:
                FilterPanelAdapter panel = this.filterPanel;
                // The popup is dismissed before the listener is told of the close. The listener is
                // called without a null check.
                panel.dismissPopup(false);
                panel.listener.resetFilters();
                break;
        }
    }
}
