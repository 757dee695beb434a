/*
 * Forwards a list item tap to DlnaCastActivity.onDeviceSelected with only the tapped position; the
 * view and the row id are dropped.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.AdapterView;

public final class DlnaItemClickListener implements AdapterView.OnItemClickListener {

    public final DlnaCastActivity holder;

    public DlnaItemClickListener(DlnaCastActivity holder) { this.holder = holder; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        holder.onDeviceSelected(pos);
    }
}
