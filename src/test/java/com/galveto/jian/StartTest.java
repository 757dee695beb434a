package com.galveto.jian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galveto.jian.app.App;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.SplashActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The start (also the README's start command): the launcher's SplashActivity opens MainActivity, which takes its
 * host list, logs the device in and checks for updates through the backend stand-in; the screen reached is saved
 * as target/start.png (drawn by Robolectric's native graphics, which the pom turns on for every test: one
 * sandbox, so ObjectBox's native library loads once per run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainActivityWithItsTabsTheHostListAndTheLogin() throws Exception {
        ApiServer server = ApiServer.shared();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the host list and the login come back from the io threads through the main looper
        for (int i = 0; i < 300 && (App.appHost == null || App.currentUser == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals(server.base(), App.getHost());
        assertNotNull(App.currentUser);
        ViewGroup nav = main.findViewById(2131297947);
        assertEquals(5, nav.getChildCount());
        nav.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
