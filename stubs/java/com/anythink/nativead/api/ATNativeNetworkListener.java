/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: how a native ad
 * request ended.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
