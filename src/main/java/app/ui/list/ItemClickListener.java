/*
 * Callback for a click on a list row, given the row's ViewBinder, the clicked view and an int.
 */
package app.ui.list;

import android.view.View;

public interface ItemClickListener {
    void onItemClick2(ViewBinder viewBinder, View view, int i);
}
