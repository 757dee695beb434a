package com.galveto.jian.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.kk.taurus.playerbase.entity.DataSource;

public final class LocalHostChecker {
    public final Handler handler;
    public final androidx.constraintlayout.core.state.a_2 layoutState;
    public androidx.media3.exoplayer.source.preload.b preloadListener;

    public LocalHostChecker(Handler handler, androidx.constraintlayout.core.state.a_2 layoutState) {
        this.handler = handler;
        this.layoutState = layoutState;
    }

    public final boolean isLocalSource(DataSource source) {
        // A null source or URI is never local.
        if (source == null || source.getUri() == null) return false;
        String host = source.getUri().getHost();
        if (layoutState != null) {
            ((EmptyHolder) layoutState.b).getClass();
        }
        return TextUtils.equals("127.0.0.1", host)
                || TextUtils.equals("localhost", host)
                || TextUtils.equals("::1", host);
    }
}
