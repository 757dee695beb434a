/*
 * A click listener whose two modes both lead to a back action on PlayerActivity. Mode 0 calls
 * callOnBackPressed and any other mode calls onBackPressedOf, each given the clicked view.
 */
package com.galveto.jian.view.activity;

import android.view.View;

public final class PlayerActivityClickListener implements View.OnClickListener {

    public final PlayerActivity activity;
    public final int mode;

    public PlayerActivityClickListener(PlayerActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        switch (mode) {
            default:
                PlayerActivity.onBackPressedOf(activity, view);
                break;
            case 0:
                PlayerActivity.callOnBackPressed(activity, view);
                break;
        }
    }
}
