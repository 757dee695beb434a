/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: the FrameLayout a
 * native ad is drawn into.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
