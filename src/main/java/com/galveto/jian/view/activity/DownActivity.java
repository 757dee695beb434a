package com.galveto.jian.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.UserSettings;

@Route(path = "/down/videos")
public class DownActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_down;
    }

    /**
     * Makes the status bar transparent and picks the icon colour from the theme. Night mode clears
     * the light-status-bar bit, giving light icons, and day mode sets it, giving dark icons. All
     * other visibility bits are kept.
     */
    private void applyDownloadStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        UserSettings userSettings = App.userSettings;
        // Without settings the status bar keeps light icons, as in night mode
        boolean isNightMode = userSettings == null || userSettings.isNightTheme;
        if (isNightMode) {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        applyDownloadStatusBar();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // The cast assumes the router path resolves to a Fragment. A fragment is added only when
        // the container does not already hold a restored one.
        if (fm.findFragmentById(R.id.fl_frg) == null) {
            Fragment mainFragment= ( Fragment) ARouter.getInstance().build("/fragment/down/main").navigation();
            ft.add(R.id.fl_frg,mainFragment);
            ft.commit();
        }
    }
}
