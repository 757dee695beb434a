/*
 * Runs later on an activity, and the type given at construction picks both the activity subclass
 * and the action. Type 0 finishes an AdActivity whose ad has not been marked launched. Any other
 * type refreshes a WebPluginActivity's status, but only when forwardCanShowDialog returns true.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;

/**
 * Activity 上的主线程延迟任务，按 {@link #type} 区分宿主：
 * <ul>
 *   <li>{@link #TYPE_FINISH_IF_NOT_LAUNCHED} —— {@link AdActivity}：广告未展示时结束页面</li>
 *   <li>其余类型 —— {@link WebPluginActivity}</li>
 * </ul>
 */
public final class DelayedActivityAction implements Runnable {
    private static final int TYPE_FINISH_IF_NOT_LAUNCHED = 0;

    public final int type;
    public final Activity activity;

    public DelayedActivityAction(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case TYPE_FINISH_IF_NOT_LAUNCHED:
                // The type must match the host: pairing type 0 with an activity that is not an
                // AdActivity fails at this cast with ClassCastException.
                AdActivity adActivity = (AdActivity) activity;
                // launched is set by SplashAdListener.onAdShow, so an ad that showed before this
                // runs keeps the page open.
                if (!adActivity.launched) {
                    adActivity.finishSafely();
                }
                return;
            default:
                WebPluginActivity webActivity = (WebPluginActivity) activity;
                if (WebPluginActivity.forwardCanShowDialog(webActivity)) {
                    WebPluginActivity.refreshX5Status(webActivity);
                }
        }
    }
}
