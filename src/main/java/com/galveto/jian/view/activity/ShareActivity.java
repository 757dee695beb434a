/*
 * Share screen that draws edge to edge under a transparent status bar. It uses the toolbar as the
 * action bar, with an up arrow that closes the activity. It hosts the fragment from ARouter path
 * "/menu/share" in R.id.container.
 */
package com.galveto.jian.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;

@Route(path = "/share/share")
public class ShareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int getLayout() {
        return R.layout.activity_share;
    }

    @Override
    public void initView(Bundle bundle) {
        applyShareFullscreenWindow();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applyToolbarTheme(toolbar);
        FragmentManager manager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, so a fragment restored after
        // re-creation is not added a second time.
        if (manager.findFragmentById(R.id.container) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, (Fragment) ARouter.getInstance().build("/menu/share").navigation());
            transaction.commit();
        }
    }

    @Override
    public boolean applyLightStatusBarInDayMode() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the layout-fullscreen and layout-stable flags so content extends under the status bar
     * with steady insets. It clears the light-status-bar flag so icons are drawn light, then makes
     * the status bar transparent. Other visibility flags are kept because the current value is
     * read and modified rather than replaced.
     */
    private void applyShareFullscreenWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
