package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.view.ViewGroup;

import com.galveto.jian.AppRun;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.activity.MainActivity;
import com.kk.taurus.playerbase.entity.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/**
 * Short-drama tab (job 8): shown when the host list enables it, it lists the stand-in's short videos and the
 * visible drama reaches the player with the URL of its first episode.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuShortDramaFragmentTest {

    @Test
    public void shortTabListsShortDramasAndPlaysTheVisibleOne() throws Exception {
        String base = ApiServer.shared().base();
        // on Wi-Fi MainActivity sets the player up once the start is done (applyAppRuntimeSetupLater)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        MainActivity main = AppRun.startMain();
        assertTrue(AppRun.idleUntil(() -> PlayerBootstrap.applied));
        assertTrue(App.isShortDramaEnabled());
        View tab = ((ViewGroup) main.findViewById(2131297947)).getChildAt(3);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(root, "逆袭第一天") != null));

        MenuShortDramaFragment fragment = (MenuShortDramaFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuShortDramaFragment).findFirst().get();
        Object assist = MenuShortDramaFragment.getShortAssist(fragment);
        assertTrue(AppRun.idleUntil(() -> ReflectionHelpers.getField(assist, "dataSource") != null));
        DataSource source = ReflectionHelpers.getField(assist, "dataSource");
        assertEquals(base + "media/8-0.mp4", source.getUri().toString());
    }
}
