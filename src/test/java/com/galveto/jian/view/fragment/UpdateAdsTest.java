package com.galveto.jian.view.fragment;

import static com.galveto.jian.view.fragment.UserTabTest.click;
import static com.galveto.jian.view.fragment.UserTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATStandIn;
import com.galveto.jian.AppRun;
import com.galveto.jian.app.App;
import com.galveto.jian.base.ADLock;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.activity.MainActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** App update and the remove-ads reward, from the user tab against the stand-in server and ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAdsTest {

    @After
    public void restore() throws Exception {
        JSONObject update = ApiServer.shared().backend().updateInfo();
        update.put("version_code", 1);
        update.put("update_type", false);
        ATStandIn.fill = false;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloaded() throws Exception {
        MainActivity main = UserTabTest.openUserTab();
        // the same version as the app's: no update dialog
        click(main, 2131298170);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(2131298910));
        }
        // the update checks of this page and the earlier ones answer this version first: a later one would show its
        // dialog on top of the ones below
        AppRun.awaitUpdateChecks();
        JSONObject update = ApiServer.shared().backend().updateInfo();
        update.put("version_code", 2);
        update.put("update_type", true);
        click(main, 2131298170);
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(2131298910) != null));
        ShadowDialog.getLatestDialog().findViewById(2131298910).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(2131298905) != null));
        ShadowDialog.getLatestDialog().findViewById(2131298905).performClick();
        File apk = new File(Utils.getNormalSDCardPath(main) + "/apk", "VIDEO_1.0.0.apk");
        for (int i = 0; i < 50 && !apk.exists(); i++) idle(200);
        idle(2000);
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("assets/stand-in.txt"));
        }
    }

    @Test
    public void withAdsOnAndNoAdFilledTheSplashStillReachesTheTabs() throws Exception {
        ADLock adLock = new ADLock();
        adLock.support_mode = true;
        Hawk.put("adLock", adLock);
        Hawk.delete("ad_last_reward_time");
        Hawk.delete("ad_get_reword");
        assertTrue(App.isAdEnabled());
        MainActivity main = AppRun.startMain();
        assertTrue(AppRun.idleUntil(() -> MainActivity.getLayoutSplash(main) == null));
        ViewGroup nav = main.findViewById(2131297947);
        assertEquals(5, nav.getChildCount());
        assertTrue(nav.isShown());
    }

    @Test
    public void theRewardRemovesAdsOnlyWhenTheAdServiceFills() throws Exception {
        MainActivity main = UserTabTest.openUserTab();
        assertTrue(App.shouldShowRewardAd());
        click(main, 2131298728);
        idle(2000);
        assertFalse(Hawk.contains("ad_last_reward_time"));
        assertTrue(App.shouldShowRewardAd());

        ATStandIn.fill = true;
        click(main, 2131298728);
        idle(3000);
        assertTrue(Hawk.contains("ad_last_reward_time"));
        assertFalse(App.shouldShowRewardAd());
    }
}
