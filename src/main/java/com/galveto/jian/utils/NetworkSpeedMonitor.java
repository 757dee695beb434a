/*
 * Reports download speed as a display string by sampling received-byte counters and dividing the
 * change by the time since the previous call. lastRxBytes, which holds kilobytes, and
 * lastTimestamp carry state between calls, so one instance must be polled repeatedly to give a
 * figure.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

public final class NetworkSpeedMonitor {

    public final DecimalFormat speedFormat;
    public long lastRxBytes=0;
    public long lastTimestamp = 0;

    public NetworkSpeedMonitor() {
        this.speedFormat = new DecimalFormat("0.0");
    }

    public final String getNetworkSpeed(Context context) {
        long currentRxKb;
        // Stays -1, the TrafficStats unsupported value, if the lookup throws, which selects the
        // fallback below.
        long rxBytes = -1L;
        try {
            int uid = context.getApplicationInfo().uid;
            rxBytes = TrafficStats.getUidRxBytes(uid);
        } catch (Exception ignored) {
        }
        if (rxBytes != -1L) {
            currentRxKb = rxBytes / 1024L;
        } else {
            // 本应用流量不可用时退回到全局接收流量
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            currentRxKb = totalRxBytes == -1L ? 0L : totalRxBytes / 1024L;
        }

        long currentTime = System.currentTimeMillis();
        long timeDelta = currentTime - lastTimestamp;

        // The first call, or a repeat within the same millisecond, only records a baseline.
        if (lastTimestamp == 0L || timeDelta == 0L) {
            lastTimestamp = currentTime;
            lastRxBytes = currentRxKb;
            return "0 kb/s";
        }

        // A change from 1000 to 3048 KB over 2000 ms gives 2048 * 1000 / 2000 = 1024, shown as
        // "1.0 mb/s"; integer division truncates.
        long speedKbPerSec = (currentRxKb - lastRxBytes) * 1000L / timeDelta;
        lastTimestamp = currentTime;
        lastRxBytes = currentRxKb;

        // A negative delta, as when the counter source switches between calls, shows as zero.
        return speedKbPerSec < 0 ? "0 kb/s" :
               speedKbPerSec < 1024L ? speedKbPerSec + " kb/s" :
               speedFormat.format((double) speedKbPerSec / 1024.0) + " mb/s";
    }

}
