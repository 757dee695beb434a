package com.galveto.jian.view.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galveto.jian.AppRun;
import com.galveto.jian.utils.CrashReporter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * A crash report left from the last run: once the main screen has settled (6.5 s) it is sent to the server; one
 * still queued 2.4 s later (MainActivityTask's crash notice) is announced to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashNoticeTest {

    private static final String NOTICE = "已记录异常，网络恢复后自动上报";

    @After
    public void restore() {
        CrashReporter.reporting.set(false);
    }

    private static MainActivity startWithReport(String message) throws Exception {
        CrashReporter.savePendingReport(RuntimeEnvironment.getApplication(),
                new JSONObject().put("error_scene", "app_crash").put("error_message", message));
        return AppRun.startMain();
    }

    @Test
    public void aLeftReportIsSentAndNoNoticeShows() throws Exception {
        MainActivity main = startWithReport("left from the last run");
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        for (int i = 0; i < 200 && CrashReporter.peekPendingReport(main) != null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(ApiServer.shared().backend().reports.stream()
                .anyMatch(r -> "left from the last run".equals(r.getString("error_message"))));
        assertNull(AppRun.findText(main.getWindow().getDecorView(), NOTICE));
    }

    @Test
    public void aReportStillQueuedIsAnnounced() throws Exception {
        // a send already in flight: this flush leaves the report queued
        CrashReporter.reporting.set(true);
        MainActivity main = startWithReport("still queued");
        // shown for 3.2 s from 8.9 s after the start (the start's own wait for the login may use part of that)
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(main.getWindow().getDecorView(), NOTICE) != null));
    }
}
