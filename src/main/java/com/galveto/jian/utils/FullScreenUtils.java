/*
 * Switches an Activity window into and out of immersive full screen, hiding or showing the status
 * and navigation bars. Each public method first resolves the Activity behind a Context through
 * getActivity, which unwraps ContextWrapper layers, and returns quietly if none is found.
 * enterFullScreen sets window flags and uses the WindowInsetsController on API 30 and up. It then
 * always calls applyImmersiveUi, so the older decor view flags are set as well; exitFullScreen
 * clears those flags and shows the bars. Every method catches and drops any Exception, so a
 * failure midway leaves the window partly changed with no signal to the caller.
 */
package com.galveto.jian.utils;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 *  全屏工具类
 */
public abstract class FullScreenUtils {

    /**
     * 进入沉浸式全屏（隐藏状态栏和导航栏）
     */
    public static void enterFullScreen(final android.content.Context context) {
        try {
            final android.app.Activity activity = getActivity(context);
            if (activity == null) return;
            final android.view.Window window = activity.getWindow();
            final android.view.WindowManager.LayoutParams params = window.getAttributes();
            // FLAG_FULLSCREEN hides the status bar on every API level; on API 28 and up the window
            // also extends into the display cutout along the short edges.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // The attributes object is edited in place, so setAttributes is needed for the window
            // to pick up the changes.
            window.setAttributes(params);

            // FLAG_LAYOUT_NO_LIMITS allows the window to extend outside the screen, behind the
            // system bars.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
                final android.view.WindowInsetsController controller;
                controller = window.getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    // With swipe-transient behavior, an edge swipe shows the bars briefly, and
                    // they hide again without leaving full screen.
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }

            // Runs on every API level, including 30 and up, so the legacy flags are set alongside
            // the controller call.
            applyImmersiveUi(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * 退出沉浸式全屏（显示状态栏和导航栏）
     */
    public static void exitFullScreen(final android.content.Context context) {
        try {
            final android.app.Activity activity = getActivity(context);
            if (activity == null) return;
            final android.view.Window window = activity.getWindow();

            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Below API 30 the visibility flags set by applyImmersiveUi are cleared on the decor
            // view. Cutout mode is never reset here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // Restores normal insets handling, so content lays out inside the system bars
                // again.
                window.setDecorFitsSystemWindows(true);
                final android.view.WindowInsetsController controller;
                controller = window.getInsetsController();
                if (controller != null) {
                    controller.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                }
            } else {
                //noinspection deprecation
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 对 Activity 窗口应用沉浸式系统 UI 标志。
     */
    public static void applyImmersiveUi(final android.app.Activity activity) {
        try {
            // getActivity returns a non-null Activity argument as is, so this check guards only
            // against null.
            final android.app.Activity target = getActivity(activity);
            if (target == null) return;
            final android.view.View decorView = target.getWindow().getDecorView();
            final int uiOptions;
            //noinspection deprecation
            uiOptions = android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // The LAYOUT_ flags let content draw behind the bars, and LAYOUT_STABLE keeps its
            // insets steady as the bars come and go.
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception ignored) {
        }
    }

    /**
     * 仅隐藏状态栏
     */
    public static void hideStatusBar(final com.galveto.jian.view.activity.BaseActivity activity) {
        try {
            final android.app.Activity target = getActivity(activity);
            if (target == null) return;
            final android.view.WindowManager.LayoutParams params = target.getWindow().getAttributes();
            // Only the window flag is set here; the navigation bar and the decor view flags are
            // left as they are.
            params.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
            target.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }


    /**
     * Walks the wrapper chain recursively. A ContextThemeWrapper around an Activity yields that
     * Activity, while an Application context unwraps to a base that is neither type and ends with
     * null.
     */
    public static android.app.Activity getActivity(final android.content.Context context) {
        if (context == null) return null;
        try {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            if (context instanceof android.content.ContextWrapper) {
                return getActivity(((android.content.ContextWrapper) context).getBaseContext());
            }
            return null;
        } catch (
                Exception ignored) {
        }
        return null;
    }


    /**
     * 清除 Activity 窗口的 FLAG_FULLSCREEN 标志（不恢复系统栏可见性）
     */
    public static void clearFullScreenFlag(final android.content.Context context) {
        try {
            final android.app.Activity activity = getActivity(context);
            if (activity == null) return;
            final android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Only the fullscreen bit is cleared; on API 28 and up the cutout mode is set to short
            // edges here too, the same as in enterFullScreen.
            params.flags &= ~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            activity.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }
}
