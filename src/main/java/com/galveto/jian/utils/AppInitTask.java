package com.galveto.jian.utils;

import com.galveto.jian.app.App;

/**
 * The application's start-up and maintenance steps, one Runnable class: mode picks the step.
 * 0 drops the crash report that was just delivered, 1 sends the queued crash reports, 8 retries
 * the X5 set-up after its core download failed, 9 runs the deferred start-up work, 10 trims the
 * in-memory page caches, 11 gives WebView its per-process data directory.
 */
public final class AppInitTask implements Runnable {
    public final App app;
    public final int mode;

    public AppInitTask(App app, int mode) {
        this.app = app;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CrashReporter.dropOldestReport(app);
                break;
            case 1:
                CrashReporter.flushPendingReports(app);
                break;
            case 8:
                app.initTbs();
                break;
            case 9:
                app.runStartupTask("initTbs", app::initTbs);
                break;
            case 10:
                // Both caches are backed by Hawk, so dropping the memory copies loses nothing.
                VideoPageCache.cache.clear();
                FilterHeaderCache.cache.clear();
                break;
            default:
                App.setWebViewDataSuffix(app);
        }
    }
}
