/*
 * Handles WebPluginActivity's sniffing messages by msg.what. Code 0 checks a magnet download and
 * polls again after 300 ms while the check returns true. Code 2 blanks the video WebView with a
 * black page, code 3 shows a not-found snackbar, and code 4 runs the sniffer task; other codes are
 * ignored.
 */
package com.galveto.jian.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galveto.jian.utils.SnackbarUtils;

// ==================== 嗅探 Handler ====================

public final class SnifferHandler extends Handler {

    public final WebPluginActivity activity;

    public SnifferHandler(WebPluginActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    // Polling stops once the check returns false or throws. The next poll goes
                    // through the activity's mHandler, not necessarily this instance. On an
                    // exception the loading dialog is hidden and a failure snackbar is shown.
                    if (WebPluginActivity.runIsDownloadMagnet(activity)) {
                        WebPluginActivity.getMHandler(activity).sendEmptyMessageDelayed(0, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WebPluginActivity.runHindLoadDialog(activity);
                    SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            "解析种子失败", 0).show();
                }
                break;
            case 2:
                activity.videoWebView.loadDataWithBaseURL(null, "<body bgcolor=\"black\"></body>", "text/html", "utf-8", null);
                break;
            case 3:
                SnackbarUtils.make(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                        "找不到该视频", 0).show();
                break;
            case 4:
                WebPluginActivity.runSnifferTask(activity);
                break;
        }
    }
}
