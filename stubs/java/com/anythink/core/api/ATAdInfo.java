/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: which ad was shown.
 */
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + placementId + "}";
    }
}
