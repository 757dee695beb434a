package com.galveto.jian.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galveto.jian.app.App;

/**
 * Navigation that needs a signed-in user.
 */
public final class ActivityTool {
    private ActivityTool() {
    }

    /**
     * Opens the activity when a user is signed in; otherwise asks to sign in first.
     */
    public static void afterLoginNavigation(Activity activity, Class<? extends Activity> target) {
        if (App.currentUser == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(activity, target));
    }
}
