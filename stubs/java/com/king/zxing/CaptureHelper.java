/*
 * Stand-in for zxing-lite 1.x's CaptureHelper (com.king.zxing), which Maven Central does not serve
 * (the served zxing-lite 2.1.1 has no such class): the scan screen's helper, with only the two
 * hooks the app's numbered holders name (ClickRouter kind 10, RunnableDispatcher type 14). Nothing
 * in the app creates one: there is no camera here, and the app only makes QR codes (CodeUtils).
 */
package com.king.zxing;

import android.view.View;

public class CaptureHelper {

    /** Whether the torch is on; the torch view shows it as its selected state. */
    private boolean torch;

    /** The last decoded text handed on. */
    private String result;

    /** A click on the torch view turns the torch on or off. */
    public static void e(CaptureHelper helper, View torchView) {
        helper.torch = !helper.torch;
        torchView.setSelected(helper.torch);
    }

    /** Hands on a decoded text. */
    public static void b(CaptureHelper helper, String text) {
        helper.result = text;
    }
}
