package com.galveto.jian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web plugin screen hands file links and "open in browser" to the browser: web links only. */
@RunWith(RobolectricTestRunner.class)
// App, which the manifest names, is not in the build yet
public class UrlClassifierTest {

    @Test
    public void onlyWebLinksGoToTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UrlClassifier.openExternalUrl(activity, "intent://x#Intent;package=com.example;end"));
        assertFalse(UrlClassifier.openExternalUrl(activity, "file:///sdcard/a.mp4"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(UrlClassifier.openExternalUrl(activity, " https://example.org/file.zip "));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/file.zip", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
