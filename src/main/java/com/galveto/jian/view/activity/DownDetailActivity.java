/*
 * Shows a download detail screen by hosting a fragment obtained from the router. The status bar
 * turns transparent, with icon tint chosen from the night theme setting. On first creation only,
 * the four route fields are sent on to the fragment as extras under the same keys. These fields
 * start at 0 or null until the matching Autowired class copies the intent extras into them.
 */
package com.galveto.jian.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.UserSettings;

@Route(path = "/downdetail/videos")
public class DownDetailActivity extends BaseActivity {

    @Autowired
    long vod_id ;

    @Autowired
    String vod_name ;

    @Autowired
    String url ;

    @Autowired
    long downloadID ;

    @Override
    public int getLayout() {
        return R.layout.activity_down_detail;
    }

    private void applyDownloadDetailStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        UserSettings userSettings = App.userSettings;
        // Without settings the status bar keeps light icons, as in night mode
        boolean isNightMode = userSettings == null || userSettings.isNightTheme;
        if (isNightMode) {
            // Clearing the light status bar flag gives light icons, which suit a dark background.
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        applyDownloadDetailStatusBar();
        // After recreation the fragment manager restores the fragment it already held, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // The cast assumes the route path resolves to a Fragment, and the extras reuse the keys
        // the activity itself received.
        Fragment mainFragment= ( Fragment) ARouter.getInstance().build("/fragment/down/detail")
                .withLong("vod_id",vod_id)
                .withString("vod_name",vod_name)
                .withString("url",url)
                .withLong("downloadID",downloadID)
                .navigation();
        ft.add(R.id.fl_frg,mainFragment);
        ft.commit();
    }
}
