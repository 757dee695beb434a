/*
 * Binds a TorrentDialog's recycler view and wires its download button; unbind undoes both. The
 * button gets a DebouncedClickListener built from 3 and the dialog, and unbind clears the field
 * and removes that listener. A second unbind throws.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.activity.DebouncedClickListener;

public class TorrentDialog_ViewBinding implements Unbinder {
  private TorrentDialog target;

  private View view2131296544;

  @UiThread
  public TorrentDialog_ViewBinding(final TorrentDialog target, View source) {
    this.target = target;

    View view;
    target.torrentRecyclerView = Utils.findRequiredViewAsType(source, R.id.torrent_recycler_view, "field 'torrentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onViewClicked'");
    // The button is kept so unbind can remove its listener.
    view2131296544 = view;
    view.setOnClickListener(new DebouncedClickListener(3, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    TorrentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.torrentRecyclerView = null;

    view2131296544.setOnClickListener(null);
    view2131296544 = null;
  }
}
