/*
 * Serves two unrelated flows through the same untyped fields, chosen by which constructor is used.
 * Built with a DataSource, it is the OkHttp callback for redirectDataSource: a 301, 302, 303, 307
 * or 308 reply with a Location header moves the source there and asks again, up to a hop limit.
 * Any other outcome hands the source to the DataSourceCallback. Built with a
 * MenuShortDramaFragment, it is a ParseCallback that forwards a result to the fragment only while
 * isRequestCurrent accepts the stored index and video.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import api.NetworkManager;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Video;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;
import com.kk.taurus.playerbase.entity.DataSource;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public final class ResolveCallback implements Callback, ParseCallback {
    /**
     * Holds either the DataSourceCallback or the Video, depending on the constructor. The callback
     * methods cast it without checking, so each pair of methods works only with objects from its
     * own constructor.
     */
    public final Object target;
    public final Serializable source;
    public final Object owner;
    public final int index;

    /**
     * Redirect flow: index counts the hops already taken.
     */
    public ResolveCallback(Context context, DataSource dataSource, DataSourceCallback dataSourceCallback, int index) {
        this.target = dataSourceCallback;
        this.source = dataSource;
        this.owner = context;
        this.index = index;
    }

    @Override // com.galveto.jian.utils.ParseCallback
    public final void onFailed(String msg) {
        MenuShortDramaFragment menuShortDramaFragment = (MenuShortDramaFragment) this.owner;
        Video video = (Video) this.target;
        // Results that isRequestCurrent rejects for this index and video are dropped silently.
        if (MenuShortDramaFragment.isRequestCurrent(this.index, video, menuShortDramaFragment)) {
            // An empty message is replaced by a default failure text.
            String reason = TextUtils.isEmpty(msg) ? "解析失败" : msg;
            MenuShortDramaFragment.onPlayItemFailed(menuShortDramaFragment, video, (String) this.source, reason);
        }
    }

    @Override // com.galveto.jian.utils.ParseCallback
    public final void onSuccess(PlayerItem item) {
        MenuShortDramaFragment menuShortDramaFragment = (MenuShortDramaFragment) this.owner;
        Video video = (Video) this.target;
        int index = this.index;
        if (MenuShortDramaFragment.isRequestCurrent(index, video, menuShortDramaFragment)) {
            MenuShortDramaFragment.onPlayItemResolved(menuShortDramaFragment, index, video, (String) this.source, item);
        }
    }

    /**
     * A network failure ends the chain and hands over the source with its last URI.
     */
    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        ((DataSourceCallback) this.target).onSourceFailed((DataSource) this.source);
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        DataSourceCallback dataSourceCallback = (DataSourceCallback) this.target;
        DataSource dataSource = (DataSource) this.source;
        try {
            // Only these codes with a non-empty Location continue the chain. A 200 ends it through
            // onSourceFailed just as an error code does.
            if ((response.code() == 301 || response.code() == 302 || response.code() == 303 || response.code() == 307 || response.code() == 308) && !TextUtils.isEmpty(response.header("Location"))) {
                String location = response.header("Location");
                // Utils.getUrl receives the current URI and the Location. The source is mutated in
                // place, so the callback later sees the last address reached.
                dataSource.setUri(Uri.parse(Utils.getUrl(dataSource.getUri(), location)));
                // The response is closed only after the next request has been queued.
                redirectDataSource((Context) this.owner, dataSource, dataSourceCallback, this.index + 1);
            } else {
                dataSourceCallback.onSourceFailed(dataSource);
            }
            if (response != null) {
                response.close();
            }
        } catch (Throwable th) {
            // If anything throws, the response is still closed before the rethrow; an error from
            // close is attached as suppressed.
            if (response != null) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Asks for the source's address without following redirects: a 3xx reply with a Location
     * moves the source there and asks again (hop + 1); any other reply, a failure or a sixth hop
     * hands the source to the callback.
     */
    public static void redirectDataSource(Context context, DataSource dataSource, DataSourceCallback callback, int hop) {
        // Hops count from the caller's first value. For example, starting at 0 allows requests at
        // hops 0 through 5, and a redirect from hop 5 is given up at 6.
        if (hop > 5) {
            callback.onSourceFailed(dataSource);
            return;
        }
        Request.Builder builder = new Request.Builder().url(dataSource.getUri().toString());
        // The source's extra map is sent as request headers on every hop.
        if (dataSource.getExtra() != null) {
            builder.headers(Headers.of(dataSource.getExtra()));
        }
        NetworkManager.buildClient(context, NetworkManager.hostCookieJar, null, false, false).newCall(builder.build())
                .enqueue(new ResolveCallback(context, dataSource, callback, hop));
    }

    /**
     * Parse flow: source holds the play address string and target holds the Video, matching the
     * casts in onFailed and onSuccess.
     */
    public ResolveCallback(MenuShortDramaFragment fragment, int index, Video video, String url) {
        this.owner = fragment;
        this.index = index;
        this.target = video;
        this.source = url;
    }
}
