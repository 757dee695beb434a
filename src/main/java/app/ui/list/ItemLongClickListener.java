/*
 * Callback for a long press on a list row, given the row's ViewBinder, the pressed view and an
 * int.
 */
package app.ui.list;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(ViewBinder viewBinder, View view, int i);
}
