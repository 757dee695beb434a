package callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galveto.jian.app.App;
import com.galveto.jian.utils.CrashReporter;

/**
 * Counts the started activities and keeps the name of the one in front, which crash reports
 * carry, and the time the app was last in front.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public int activityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CrashReporter.currentActivity = activity.getClass().getSimpleName();
        App.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        App.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
