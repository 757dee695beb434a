/*
 * Stand-in for the kwad ad SDK (com.kwad), which no public repository serves: its minified
 * device-information call, EI(), which utils.RxSchedulers.appendWithDeviceInfo appends to a text.
 */
package com.kwad.sdk;

import android.os.Build;

public final class h_2 {

    private h_2() {
    }

    /**
     * Maker, model and Android version of this device.
     */
    public static String EI() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
