/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: the user closed a
 * native ad.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {

    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
