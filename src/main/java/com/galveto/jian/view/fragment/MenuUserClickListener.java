/*
 * Routes a click to one of two MenuUserFragment handlers: type 0 goes to onDownloadPathApplyClick
 * and any other value to onChooseFileDialogClick, each receiving the stored GuardRuleDialog and
 * the clicked view.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

public final class MenuUserClickListener implements View.OnClickListener {
    public final int type;
    public final MenuUserFragment fragment;
    public final dialog.GuardRuleDialog item;

    public MenuUserClickListener(MenuUserFragment fragment, dialog.GuardRuleDialog guardRuleDialog, int i) {
        this.type = i;
        this.fragment = fragment;
        this.item = guardRuleDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.onDownloadPathApplyClick(this.item, view);
                return;
            default:
                this.fragment.onChooseFileDialogClick(this.item, view);
                return;
        }
    }
}
