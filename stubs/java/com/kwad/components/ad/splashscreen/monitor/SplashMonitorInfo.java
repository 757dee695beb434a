/*
 * Stand-in for the kwad ad SDK (com.kwad), which no public repository serves: a splash-ad
 * report with its status (utils.RxSchedulers.createMonitorInfo builds one).
 */
package com.kwad.components.ad.splashscreen.monitor;

public class SplashMonitorInfo {

    private int status;

    public SplashMonitorInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "SplashMonitorInfo{status=" + status + "}";
    }
}
