/*
 * Marks one tab as selected within a group and enables a button. The chosen position is written
 * into an int array owned by the caller, so the caller can read it later.
 */
package com.galveto.jian.utils;

import android.view.View;
import android.widget.TextView;

public final class TabSelectListener implements View.OnClickListener {
    public final View[] tabs;
    public final TextView button;
    public final int[] selection;
    public final int position;

    public TabSelectListener(int[] selection, int position, View[] tabs, TextView button) {
        this.selection = selection;
        this.position = position;
        this.tabs = tabs;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int[] selection = this.selection;
        int value = this.position;
        // Only slot 0 of the array is written.
        selection[0] = value;
        // positions are 1-based, tab indices 0-based
        for (int index = 0; index < this.tabs.length; ++index) {
            View tab = this.tabs[index];
            // For example, position 2 selects tabs[1] and deselects the rest; position 0 leaves
            // every tab deselected.
            tab.setSelected(index == value - 1);
        }

        TextView button = this.button;
        // The button becomes enabled and fully opaque, and setBackgroundResource swaps in a fixed
        // drawable resource id.
        button.setEnabled(true);
        button.setAlpha(1.0f);
        button.setBackgroundResource(2131231104);
    }
}
