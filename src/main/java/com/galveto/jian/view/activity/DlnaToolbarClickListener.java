/*
 * Debounced toolbar click listener that sends every click to DlnaCastActivity.onToolbarClicked.
 * index is stored, but all three branches make the same call, so only the clicked view tells
 * clicks apart.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DlnaToolbarClickListener extends DebouncingOnClickListener {
   
    public final int index;
    public final DlnaCastActivity activity;
    
    public DlnaToolbarClickListener(DlnaCastActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }
    
    @Override
    public final void doClick(View view) {
        switch (index) {
            case 0:
                activity.onToolbarClicked(view);
                break;
            case 1:
                activity.onToolbarClicked(view);
                break;
            default:
                activity.onToolbarClicked(view);
                break;
        }
    }
    
}
