/*
 * Serves as the base for the app's activities. onCreate sets up the status bar for day or night,
 * initializes app settings and router injection, inflates getLayout(), binds annotated views and
 * then calls the subclass's initView. Subclasses must supply both of those methods and can call
 * applyToolbarTheme to color their toolbar and menu icons. On each onStart, AdActivity may be
 * launched when the shared AdSession state and the stored ad settings allow it.
 */
package com.galveto.jian.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import ad.AdSession;
import permission.PermissionHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.ADLock;
import com.orhanobut.hawk.Hawk;

public abstract class BaseActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, before any activity is created, so vector drawables work
        // from resources in every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final int defaultFlags = 0;
    /**
     * 1 * 60 * 1000 = 60,000 ms, or one minute.
     */
    private static final long AD_INTERVAL = 1 * 60 * 1000;

    protected PermissionHelper rxPermissions;


    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This returns true by default. Subclasses that override it to return false get dark
        // status-bar icons cleared and the statusBarColor resource as the bar color.
        if (!applyLightStatusBarInDayMode()) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            systemUiVisibility &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(systemUiVisibility);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        } else {
            // Day mode applies only when settings are loaded and night theme is off, so null
            // settings are treated as night.
            boolean daytimeMode = App.userSettings != null && !App.userSettings.isNightTheme;
            Window window = getWindow();
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (daytimeMode) {
                systemUiVisibility |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            } else {
                systemUiVisibility &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }

        // Failures here are swallowed so the layout and initView still run, but any
        // router-injected fields may then stay unset.
        try {
            App.initAppSettings(getApplicationContext());
            App.initArouter(getApplicationContext());
            ARouter.getInstance().inject(this);
        } catch (Throwable ignored) {
        }

        // The permission helper is created only once per activity instance.
        if (null == rxPermissions) {
            rxPermissions = new PermissionHelper();
            getSupportFragmentManager();
        }

        int layout = getLayout();
        // A layout id of 0 or less skips setContentView and view binding, but initView still runs,
        // so that subclass must set its own content.
        if (layout > 0) {
            setContentView(layout);
            ButterKnife.bind(this);
        }
        initView(savedInstanceState);
    }

    public boolean applyLightStatusBarInDayMode() {
        return true;
    }

    public void applyToolbarTheme(@Nullable Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // Runs after the toolbar's pending work, so these colors and the elevation override values
        // set earlier during setup. Settings that are null count as dark theme.
        toolbar.post(() -> {
            boolean lightTheme = App.userSettings != null && !App.userSettings.isNightTheme;
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextAppearance);
            toolbar.setSubtitleTextAppearance(this, R.style.ToolbarSubtitleTextAppearance);
            if (lightTheme) {
                toolbar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                toolbar.setElevation(0f);
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar));
                toolbar.setElevation(getResources().getDimension(R.dimen.common_spacing));
            }
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbarTitle));
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.toolbarTitle));
        });
    }

    public void applyToolbarTheme(@Nullable Toolbar toolbar, @Nullable Menu menu) {
        applyToolbarTheme(toolbar);
        if (menu == null) {
            return;
        }
        int color = ContextCompat.getColor(this, R.color.toolbarIcon);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate keeps the tint from reaching other users of the same drawable resource.
                Drawable wrapped = icon.mutate();
                wrapped.setTint(color);
                menu.getItem(i).setIcon(wrapped);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ad page opens only when the state is 1, an ad has been shown before, and at least
        // AD_INTERVAL has passed. For example, a last show 60,000 ms ago qualifies.
        if (AdSession.state == 1 && AdSession.lastShownTime > 0 &&
                System.currentTimeMillis() - AdSession.lastShownTime >= AD_INTERVAL) {
            try {
                App.initAppSettings(getApplicationContext());
                // A stored adLock with support_mode on is also required. A RuntimeException from
                // settings or the cast skips the ad without failing onStart.
                if (Hawk.contains("adLock") && App.shouldShowRewardAd()) {
                    ADLock adLock = (ADLock) Hawk.get("adLock");
                    if (null != adLock && adLock.support_mode) {
                        Intent intent = new Intent(this, AdActivity.class);
                        this.startActivity(intent);
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Ignores "pointerIndex out of range" errors raised while dispatching multi-touch events.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any other IllegalArgumentException is rethrown. Returning false reports the ignored
        // event as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            if (message != null && message.contains("pointerIndex out of range")) {
                return false;
            }
            throw e;
        }
    }
}
