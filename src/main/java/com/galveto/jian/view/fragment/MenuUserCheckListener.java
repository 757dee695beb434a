/*
 * Routes a switch's on or off change to one of five static MenuUserFragment handlers, chosen by
 * caseIndex, passing on the button and its new state. This lets one listener class serve every
 * toggle in the user menu.
 */
package com.galveto.jian.view.fragment;

import android.widget.CompoundButton;

public final class MenuUserCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;

    public MenuUserCheckListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Index 4 and any value outside 0 to 3 go to the mobile-network player handler.
        switch (caseIndex) {
            case 0:
                MenuUserFragment.onCanPlayerRotateChanged(compoundButton, isChecked);
                break;
            case 1:
                MenuUserFragment.onAutoSwitchPlayerSourceChanged(compoundButton, isChecked);
                break;
            case 2:
                MenuUserFragment.onWebAdGuardChanged(compoundButton, isChecked);
                break;
            case 3:
                MenuUserFragment.onMobileNetworkDownChanged(compoundButton, isChecked);
                break;
            default:
                MenuUserFragment.onMobileNetworkPlayerChanged(compoundButton, isChecked);
                break;
        }
    }
}
