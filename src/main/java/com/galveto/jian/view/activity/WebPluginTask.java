/*
 * Runs one of four steps of page sniffing for WebPluginActivity. Kind 2 fetches a web request
 * again with its original headers, checks the body for media hints, and posts a kind 1 task to the
 * UI thread to forward the text. Kind 0 runs a Runnable only while the web view is usable. The
 * other kinds settle a preflight check by moving its URL from the running set to the passed or
 * rejected set. Kind 2 lowers the activity's count of active probes when it ends.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import app.appbar.PendingUrl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * kind fixes the types of owner and payload. Kind 0 takes the activity and a Runnable, kind 1 the
 * posting task and a String, kind 2 the activity and a WebResourceRequest. Any other kind takes a
 * PendingUrl and a ToggleFlag.
 */
public final class WebPluginTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object payload;

    public WebPluginTask(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // When the web view is not usable, the payload is dropped and not retried.
                if (WebPluginActivity.runIsWebViewUsable((WebPluginActivity) this.owner)) {
                    ((Runnable) this.payload).run();
                    break;
                } else {
                    return;
                }
            case 1:
                Object obj = this.owner;
                // The owner here is the kind 2 task that posted this one, and that task's own
                // owner is the activity.
                WebPluginActivity.forwardCaptureSnifferJsonText((WebPluginActivity) ((WebPluginTask) obj).owner, (String) this.payload);
                break;
            case 2: {
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    String str = ((WebResourceRequest) this.payload).getUrl().toString();
                    httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    httpURLConnection.setRequestMethod("GET");
                    // Asking for identity encoding keeps the body uncompressed. The headers copied
                    // below skip Accept-Encoding and Content-Length, so neither overrides this
                    // request.
                    httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                    Map<String, String> requestHeaders = ((WebResourceRequest) this.payload).getRequestHeaders();
                    if (requestHeaders != null) {
                        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                            if (!(entry.getKey() == null || entry.getValue() == null)) {
                                String key = entry.getKey();
                                if (!("Accept-Encoding".equalsIgnoreCase(key) || "Content-Length".equalsIgnoreCase(key))) {
                                    httpURLConnection.setRequestProperty(key, entry.getValue());
                                }
                            }
                        }
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    InputStream errorStream;
                    // Codes 200 to 399 read the normal body. Other codes still read the error
                    // body, which is probed the same way.
                    if (responseCode >= 200 && responseCode < 400) {
                        errorStream = httpURLConnection.getInputStream();
                    } else {
                        errorStream = httpURLConnection.getErrorStream();
                    }
                    if (errorStream == null) {
                        return;
                    }
                    String contentType = httpURLConnection.getContentType();
                    // The task ends here without reading the body when
                    // runLooksLikeSnifferJsonResponse returns false; the finally block still runs.
                    if (!WebPluginActivity.runLooksLikeSnifferJsonResponse((WebPluginActivity) this.owner, str, contentType)) {
                        return;
                    }
                    String str2 = "UTF-8";
                    if (!TextUtils.isEmpty(contentType)) {
                        int indexOf = contentType.toLowerCase().indexOf("charset=");
                        if (indexOf >= 0) {
                            // Everything after charset= is used; for example, "application/json;
                            // charset=utf-8" gives "utf-8". Without a charset, UTF-8 is assumed.
                            str2 = contentType.substring(indexOf + 8).trim();
                        }
                    }
                    bufferedReader = new BufferedReader(new InputStreamReader(errorStream, str2));
                    StringBuilder sb = new StringBuilder();
                    char[] cArr = new char[2048];
                    int i = 0;
                    // read at most 32768 characters of the body
                    while (true) {
                        int read = bufferedReader.read(cArr);
                        // The limit is checked after each read. With 2048-character reads, the
                        // first 16 full chunks fill 32768 characters and the 17th read is
                        // discarded.
                        if (read == -1 || i >= 32768) {
                            break;
                        }
                        int min = Math.min(read, 32768 - i);
                        sb.append(cArr, 0, min);
                        i += min;
                    }
                    String str3 = "URL=" + str + "\n" + sb.toString();
                    // The URL is prefixed to the body and is included in the search. A request URL
                    // containing .m3u8 is therefore enough to forward the text, even if the body
                    // mentions none of the four markers.
                    if (str3.indexOf(".m3u8") >= 0 || str3.indexOf(".mp4") >= 0 || str3.indexOf("\"url\"") >= 0 || str3.indexOf("\"list\"") >= 0) {
                        ((WebPluginActivity) this.owner).runOnUiThread(new WebPluginTask(this, str3, 1));
                    }
                } catch (Exception unused) {
                    // probe failures are ignored
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception unused2) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    // The counter is lowered under the lock of the probe history and clamped at 0,
                    // so a count already at 0 stays there.
                    synchronized (WebPluginActivity.getSnifferJsonProbeHistory((WebPluginActivity) this.owner)) {
                        WebPluginActivity webPluginActivity = (WebPluginActivity) this.owner;
                        WebPluginActivity.setActiveSnifferJsonProbes(webPluginActivity, Math.max(0, WebPluginActivity.getActiveSnifferJsonProbes(webPluginActivity) - 1));
                    }
                }
                return;
            }
            default:
                PendingUrl pendingUrl = (PendingUrl) this.owner;
                WebPluginActivity webPluginActivity6 = (WebPluginActivity) pendingUrl.host;
                // The URL leaves the running set before it joins exactly one of the passed or
                // rejected sets, chosen by the flag.
                WebPluginActivity.getSnifferPreflightRunning(webPluginActivity6).remove(pendingUrl.url);
                if (((ToggleFlag) this.payload).enabled) {
                    WebPluginActivity.getSnifferPreflightPassed(webPluginActivity6).add(pendingUrl.url);
                    return;
                } else {
                    WebPluginActivity.getSnifferPreflightRejected(webPluginActivity6).add(pendingUrl.url);
                    return;
                }
        }
    }
}
