/*
 * Callback reporting a click on a row's view, with its binder and position.
 */
package app.ui.list;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(ViewBinder item, View v, int position);
}
