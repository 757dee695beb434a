package com.galveto.jian.utils;

import android.content.Context;

import com.galveto.jian.app.App;

import java.io.IOException;

/**
 * Reports a request that failed on the network (an IOException: no route, DNS, timeout, TLS),
 * with what the app knew of its connection at the time. Other failures are the server's answer
 * and are not reported here.
 */
public abstract class NetworkDiagnostics {

    public static void reportNetworkFailure(Context context, String api, Throwable error) {
        if (context == null || !(error instanceof IOException)) {
            return;
        }
        String diagnostic = "exception=" + error.getClass().getName() + '\n'
                + "message=" + CrashReporter.trimText(error.getMessage()) + '\n'
                + "host=" + App.getHost() + '\n'
                + "network=" + CommonUtils.getNetworkTypeName(context) + '\n';
        CrashReporter.reportNetworkDiagnostic(context, api, CrashReporter.trimText(error.getMessage()), diagnostic);
    }
}
