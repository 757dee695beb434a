/*
 * When the filter popup closes, applies the pending keyword only if dismissal is not suppressed
 * and the key still equals the data source's g value; otherwise the key is dropped. Both paths
 * then reset anchor and suppressed.
 */
package app.ui.list;

import android.text.TextUtils;
import android.widget.PopupWindow;

public final class FilterDismissListener
        implements PopupWindow.OnDismissListener {

  public final FilterPanelAdapter owner;

  public FilterDismissListener(FilterPanelAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {

    FilterPanelAdapter o = this.owner;

    if (!o.suppressed
            && !TextUtils.isEmpty(o.currentKey)
            && TextUtils.equals((String) o.dataSource.g, o.currentKey)) {

      String latestKey = o.currentKey;

      // currentKey is cleared before applyKeyword runs, so the callback already sees it empty.
      o.currentKey = "";

      o.listener.applyKeyword(latestKey);
    } else {
      o.currentKey = "";
    }

    o.anchor = null;
    o.suppressed = false;
  }
}
