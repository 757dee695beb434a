package com.galveto.jian.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import dlna.DlnaClient;
import dlna.DlnaManager;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.standin.StandInRenderer;
import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cast page: it searches through the bound UPnP service, lists the renderers found, and a tap
 * on one runs the cast (Stop, SetAVTransportURI, Play, GetMediaInfo) through DlnaClient.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastActivityTest {

    private static final String URL = "http://127.0.0.1:18699/storage/emulated/0/Download/1.mp4";

    @Before
    public void bindUpnpService() {
        StandInRenderer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        AndroidUpnpServiceImpl service = Robolectric.setupService(AndroidUpnpServiceImpl.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, AndroidUpnpServiceImpl.class),
                new ComponentName(app, AndroidUpnpServiceImpl.class), service.onBind(null));
    }

    @After
    public void releaseManager() {
        DlnaClient.INSTANCE.disconnect();
        DlnaManager.release();
    }

    private static DlnaCastActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaCastActivity.class)
                .putExtra("dlna_title", "第1集").putExtra("dlna_url", URL);
        DlnaCastActivity activity = Robolectric.buildActivity(DlnaCastActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void castingToTheListedRendererPlaysTheUrlOnIt() {
        DlnaCastActivity activity = open();
        assertEquals(1, activity.adapter.getCount());
        assertEquals(StandInRenderer.FRIENDLY_NAME, activity.adapter.getItem(0).toString());
        assertEquals(View.VISIBLE, activity.deviceListView.getVisibility());

        activity.adapter.getView(0, null, activity.deviceListView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(URL, StandInRenderer.getCurrentURI());
        assertEquals(TransportState.PLAYING, StandInRenderer.getTransportState());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoRendererTheEmptyStateShows() {
        StandInRenderer.setOnNetwork(false);
        DlnaCastActivity activity = open();
        assertEquals(0, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.emptyContainer.getVisibility());
        assertEquals(View.GONE, activity.deviceListView.getVisibility());
    }
}
