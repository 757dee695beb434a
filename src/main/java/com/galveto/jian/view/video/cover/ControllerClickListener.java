/*
 * Turns clicks on the player's speed and settings controls into actions on the shared
 * ControllerCover, with the index given at construction choosing what each listener instance does.
 * Indexes 0 to 3 pick 1.25x to 2x speed and 4 closes the settings panel.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    public final ControllerCover cover;
    public final int index;

    public ControllerClickListener(ControllerCover cover, int index) {
        this.index = index;
        this.cover = cover;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                cover.onSpeedSelected(cover.seep125, 1.25F);
                break;
            case 1:
                cover.onSpeedSelected(cover.seep150, 1.5F);
                break;
            case 2:
                cover.onSpeedSelected(cover.seep175, 1.75F);
                break;
            case 3:
                cover.onSpeedSelected(cover.seep200, 2F);
                break;
            case 4:
                // Closing the panel also restores the menu style, refreshes the center play icon
                // and restarts the auto-hide timer.
                cover.playerSettingView.setVisibility(View.GONE);
                cover.setQualityStyle(cover.mMenu, false);
                cover.updateCenterPlayIcon();
                cover.scheduleAutoHide();
                break;
            default:
                // Any index outside 0 to 4, negatives included, resets speed to 1.0 using the
                // seep100 view.
                cover.onSpeedSelected(cover.seep100, 1.0F);
                break;
        }
    }
}
