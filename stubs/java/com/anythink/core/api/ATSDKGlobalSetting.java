/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: settings for all
 * formats.
 */
package com.anythink.core.api;

public final class ATSDKGlobalSetting {

    private ATSDKGlobalSetting() {
    }

    /**
     * The stand-in's ads make no sound, so there is nothing to mute.
     */
    public static void setAdMuted(Boolean muted) {
    }
}
