/*
 * Handles both buttons of the DoH DNS dialog by handing the fragment, the dialog and the clicked
 * view to a static MenuUserFragment handler. Index 0 means cancel.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class MenuUserClickListener3 implements View.OnClickListener {
    public final int caseIndex;
    public final MenuUserFragment fragment;
    /**
     * Kept so each handler gets the same dialog instance the buttons belong to.
     */
    public final AlertDialog dialog;

    public MenuUserClickListener3(MenuUserFragment menuUserFragment, AlertDialog alertDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = menuUserFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                MenuUserFragment.onDohDnsCancelClick(this.fragment, this.dialog, view);
                return;
            // Any index other than 0 confirms the DoH dialog.
            default:
                MenuUserFragment.onDohDnsConfirmClick(this.fragment, this.dialog, view);
                return;
        }
    }
}
