/*
 * Receiver that turns a battery broadcast's level and scale into a percentage and sets it as the
 * level of the battery icon's drawable.
 */
package com.galveto.jian.view.video.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.widget.ImageView;

/**
 * Battery receiver to control the battery imageView.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Must be assigned before a broadcast arrives.
     */
    public ImageView batteryIcon;

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int current = extras.getInt("level");
        int total = extras.getInt("scale");
        // Integer division: a level of 45 with a scale of 50 gives 4500 / 50 = 90.
        int percent = current * 100 / total;

        batteryIcon.getDrawable().setLevel(percent);
    }
}
