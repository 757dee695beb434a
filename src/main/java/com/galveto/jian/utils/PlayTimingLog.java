/*
 * Appends timing lines for play stages to a text file, but only while enabled is set and logFile
 * is non-null. Each log method picks a base time: routeStart (or now if unset), startTime, or
 * lastTime. writeEntry turns that base into a cost in milliseconds measured against
 * SystemClock.elapsedRealtime, masks http and https addresses as [url], and appends one line
 * prefixed with wall-clock milliseconds. The fields are public and set by callers; this class
 * never updates lastTime, startTime or routeStart itself.
 */
package com.galveto.jian.utils;

import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public final class PlayTimingLog {
    public boolean enabled;
    public File logFile;
    public long lastTime;
    public int sessionId;
    public long startTime;
    public long routeStart;
    public ParseType route;

    public final void writeEntry(String stage, long baseTime, String extra) {
        long now = SystemClock.elapsedRealtime();
        // A base time of zero or less gives a cost of -1. For example, base 1000 with now at 1450
        // logs cost=450ms.
        long cost = baseTime <= 0L ? -1L : (now - baseTime);
        String line = "sid=" + this.sessionId + ",stage=" + stage + ",cost=" + cost + "ms";
        if (extra != null && extra.length() > 0) {
            line = line + "," + extra;
        }
        // URLs are masked before they are written
        String message = "PlayTiming "
                + (line != null && line.length() != 0 ? line.replaceAll("https?://[^,\\s]+", "[url]") : "");
        File target = this.logFile;
        // Without a target file the entry is dropped, but only after the message has been built.
        if (target == null) {
            return;
        }
        // An IOException from creating the directory, rotating or writing is swallowed, and the
        // entry is lost.
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // rotate the log once it grows past 256 KiB
            if (target.exists() && target.length() > 262144L) {
                // Only one older copy is kept: any previous .old file is deleted before the
                // rename.
                File file2 = new File(parent, target.getName() + ".old");
                if (file2.exists()) {
                    file2.delete();
                }
                target.renameTo(file2);
            }
            FileWriter writer = new FileWriter(target, true);
            try {
                writer.write(String.format(Locale.US, "%d %s%n", Long.valueOf(System.currentTimeMillis()), message));
            } finally {
                writer.close();
            }
        } catch (IOException e) {
        }
    }

    public final void logStage(String str) {
        logRoute(str, "");
    }

    public final void logRoute(String stage, String extra) {
        long start = 0L;
        if (!this.enabled) {
            return;
        }
        // With no route start, the base becomes now, so the cost comes out near 0 ms rather than
        // -1.
        if (this.routeStart <= 0L) {
            start = SystemClock.elapsedRealtime();
        } else {
            start = this.routeStart;
        }
        String suffix = "";
        if (extra != null && extra.length() != 0) {
            suffix = "," + extra;
        }
        // route is joined by string concatenation, so a null route prints as route=null.
        writeEntry(stage, start, "route=" + this.route + suffix);
    }

    public final void logElapsed(String str, String str2) {
        if (!this.enabled) {
            return;
        }
        writeEntry(str, this.startTime, str2);
    }

    public final void logDelta(String str, String str2) {
        if (!this.enabled) {
            return;
        }
        writeEntry(str, this.lastTime, str2);
    }
}
