/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: why an ad did not
 * load or show.
 */
package com.anythink.core.api;

public class AdError {

    private final String code;

    private final String desc;

    private final String platformMSG;

    public AdError(String code, String desc, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformMSG = platformMSG;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public String getFullErrorInfo() {
        return "code:[" + code + "] desc:[" + desc + "] platformMSG:[" + platformMSG + "]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
