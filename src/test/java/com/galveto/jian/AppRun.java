package com.galveto.jian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveto.jian.MyObjectBox;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Cookies;
import com.galveto.jian.base.User;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.SplashActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

import api.NetworkManager;

/**
 * What the job tests share: the app started from its launcher as StartTest does, the main looper idled while io
 * threads answer, a shown view found by its text, and the next screen a route opened.
 */
public final class AppRun {

    private AppRun() {
    }

    /** When startMain last returned (System.nanoTime): its MainActivity, logged in, checks for an update 3 s (real) later at most. */
    private static long lastStart;

    /** SplashActivity → MainActivity against the stand-in, once the host list and this start's own login are in. */
    public static MainActivity startMain() throws Exception {
        ApiServer.shared();
        // App's handler ends the test JVM (status 10) and keeps its report among this test's files; System.err goes to
        // the app's log by then, so why is written to the JVM's own stderr, which the build's output shows
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
            err.println("uncaught on " + thread.getName());
            e.printStackTrace(err);
            app.uncaughtException(thread, e);
        });
        // an earlier test of the run leaves its App.currentUser: App.loginUser drops the session cookie before it logs
        // in again, so a call made before this login answers carries no session
        User before = App.currentUser;
        // ARouter keeps the Application it was first initialised with (once per JVM here): routes start from this test's
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppRun.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idleUntil(() -> App.appHost != null && App.currentUser != null && App.currentUser != before);
        lastStart = System.nanoTime();
        return main;
    }

    /** Idles the main looper (10 s at most) until the condition holds; returns whether it did. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs only the main looper's tasks already due (the clock stands), 10 s at most, until the condition holds; returns whether it did. */
    public static boolean runDueUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Until the update checks of the MainActivities started so far (Rx timers, 3 s after their start on the real clock)
     * are made and answered, running only the main looper's tasks already due meanwhile (the clock stands).
     */
    public static void awaitUpdateChecks() throws InterruptedException {
        runDueUntil(() -> System.nanoTime() - lastStart >= 3_500_000_000L);
        awaitNoCall();
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        return findText(root, view -> text.contentEquals(view.getText()));
    }

    /** The first shown TextView under root that the test accepts, or null. */
    public static TextView findText(View root, Predicate<TextView> test) {
        if (root instanceof TextView && test.test((TextView) root) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The intent of the next activity the app starts (a route starts it from ARouter's pool thread), or null after 10 s. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity the next route opens (after ARouter's interceptors, on a pool thread), created, started and resumed. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return nextController(type).get();
    }

    /** The same activity's controller, for a test that re-creates or destroys it. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Waits (10 s at most) until no call of the app's clients (they share NetworkManager.sharedClient's dispatcher)
     * has been under way for 200 ms: the cookie jars read a Box of the store, and a call made while it is closed ends
     * the JVM (ObjectBox's native query on a freed store).
     */
    public static void awaitNoCall() throws InterruptedException {
        long quietSince = System.nanoTime();
        for (int i = 0; i < 1000 && System.nanoTime() - quietSince < 200_000_000L; i++) {
            if (NetworkManager.sharedClient != null && NetworkManager.sharedClient.dispatcher().runningCallsCount() > 0) {
                quietSince = System.nanoTime();
            }
            Thread.sleep(10);
        }
    }

    /** The open store's folder: the files folder of the test whose App opened it first (later tests go on with it). */
    public static File storeDirectory() {
        return ReflectionHelpers.getField(BoxStoreHolder.getBoxStore(), "directory");
    }

    /**
     * After a test closed BoxStoreHolder's store or opened another (a backup import, after which the app restarts):
     * the store in the folder is opened again, and the holders of its boxes that live as long as the JVM, the cookie
     * jars and the play-record config, take its boxes.
     */
    public static void reopenStore(File directory) throws InterruptedException {
        awaitNoCall();
        BoxStoreHolder.closeBoxStore();
        ReflectionHelpers.setStaticField(BoxStoreHolder.class, "boxStore", MyObjectBox.builder().directory(directory).build());
        NetworkManager.hostCookieJar.cookieBox = BoxStoreHolder.getBoxStore().boxFor(Cookies.class);
        NetworkManager.appCookieJar.cookieBox = BoxStoreHolder.getBoxStore().boxFor(Cookies.class);
        PlayerBootstrap.setupRecordManager(RuntimeEnvironment.getApplication());
    }
}
