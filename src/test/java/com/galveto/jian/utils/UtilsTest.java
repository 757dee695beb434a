package com.galveto.jian.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The proxy gate App's start and its proxy check ask. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void proxyGateAnswersTrueOnceAProxyIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        System.clearProperty("http.proxyHost");
        System.clearProperty("https.proxyHost");
        assertFalse(Utils.isWifiProxy(context));
        System.setProperty("https.proxyHost", "127.0.0.1");
        try {
            assertTrue(Utils.isWifiProxy(context));
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }
}
