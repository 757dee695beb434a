/*
 * Handles the WebPluginActivity buttons, with action choosing the behaviour: playing a sniffed
 * source, bookmarking, closing, retry, forward, back, home, the xiutan listening panel, and the
 * more and bookmark dialogs. Back and forward share the activity's nextUrl field. Several cases
 * read or change the activity's webView and panels directly.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebPluginClickListener2 implements View.OnClickListener {

    public final int action;
    public final WebPluginActivity activity;

    public WebPluginClickListener2(WebPluginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                WebPluginActivity.prepareXiutanPlayback(activity);
                // headers are handed to the player through Hawk under a one-off key
                String headerKey = "xiutan_headers_" + System.currentTimeMillis();
                // The headers are copied into a new HashMap before they are stored, and the player
                // receives only the key. Clicks in different milliseconds never share a key.
                Hawk.put(headerKey, new HashMap<>(WebPluginActivity.getSniffHeaders(activity)));
                boolean forceProxy = WebPluginActivity.isForceProxyPlayback(activity);
                String referer = WebPluginActivity.getSniffReferer(activity);
                String origin = WebPluginActivity.getSniffOrigin(activity, referer);
                String userAgent = WebPluginActivity.getSniffUserAgent(activity);
                // The player route receives the url, a title, the header key and the sniffed
                // referer, origin, user agent and forceProxy flag as extras.
                ARouter.getInstance().build("/xiutan/player").withString("url", activity.xiutanUrl)
                        .withString("title", "\u6b63\u5728\u64ad\u653e").withString("headerKey", headerKey)
                        .withString("sniffReferer", referer).withString("sniffOrigin", origin)
                        .withString("sniffUserAgent", userAgent).withBoolean("forceProxyPlayback", forceProxy)
                        .navigation();
                break;
            }
            case 1: {
                String pageUrl = WebPluginActivity.getCurrentUrl(activity);
                if (TextUtils.isEmpty(pageUrl)) {
                    WebPluginActivity.showTip(activity, v, "\u5f53\u524d\u7f51\u9875\u4e0d\u53ef\u6536\u85cf");
                } else {
                    WebTipLike like = new WebTipLike();
                    // A page without a title is saved with its URL as the title.
                    like.title = TextUtils.isEmpty(WebPluginActivity.getPageTitle(activity))
                            ? pageUrl : WebPluginActivity.getPageTitle(activity);
                    like.url = pageUrl;
                    like.type = activity.type;
                    // 1 = saved, 2 = already in the list, 3 = failed
                    int result = 3;
                    // result stays 3 only when saveBookmarks returns false.
                    if (!TextUtils.isEmpty(pageUrl)) {
                        ArrayList list = CommonUtils.loadBookmarks();
                        int size = list.size();
                        boolean exists = false;
                        // Duplicates are found by a linear scan that compares url only. The same
                        // page saved under a new title is therefore still reported as already
                        // present.
                        for (int index = 0; index < size; index++) {
                            WebTipLike saved = (WebTipLike) list.get(index);
                            if (saved != null && TextUtils.equals(saved.url, like.url)) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists) {
                            result = 2;
                        } else {
                            // New bookmarks go to index 0, which keeps the newest first in the
                            // saved list.
                            list.add(0, like);
                            if (CommonUtils.saveBookmarks(list)) {
                                result = 1;
                            }
                        }
                    }
                    if (result == 1) {
                        WebPluginActivity.showTip(activity, v, "\u6dfb\u52a0\u4e66\u7b7e\u6210\u529f");
                    } else if (result == 2) {
                        WebPluginActivity.showTip(activity, v,
                                "\u8be5\u9875\u9762\u5df2\u5b58\u5728\u4e66\u7b7e\u5217\u8868\u4e2d");
                    } else {
                        WebPluginActivity.showTip(activity, v, "\u4e66\u7b7e\u4fdd\u5b58\u5931\u8d25");
                    }
                }
                break;
            }
            case 2: {
                // Closing stops loading, turns JavaScript off, and clears the history and child
                // views. Only then does it finish the activity.
                activity.webView.stopLoading();
                WebSettings settings = WebPluginActivity.getWebSettings(activity);
                if (settings != null) {
                    settings.setJavaScriptEnabled(false);
                }
                activity.webView.clearHistory();
                activity.webView.removeAllViews();
                activity.finish();
                break;
            }
            case 3:
                // Without a network, the error layout is shown. With one, the refresh icon becomes
                // clickable again and the page at url is reloaded when url is non-empty.
                if (!Utils.isNetworkConnected(activity)) {
                    WebPluginActivity.showNetworkError(activity);
                    activity.llError.setVisibility(View.VISIBLE);
                } else {
                    activity.ivRefresh.setClickable(true);
                    if (!TextUtils.isEmpty(activity.url)) {
                        activity.webView.loadUrl(activity.url);
                    }
                }
                break;
            case 4:
                // Forward loads nextUrl only when it is set and differs from the page already
                // shown, so repeated taps cause no reload.
                if (!TextUtils.equals(activity.webView.getUrl(), activity.nextUrl)
                        && !TextUtils.isEmpty(activity.nextUrl)) {
                    activity.webView.loadUrl(activity.nextUrl);
                }
                break;
            case 5:
                if (activity.webView.canGoBack()) {
                    // The URL being left is saved as nextUrl before going back, and action 4 later
                    // moves forward to it. With no history, the activity closes the same way as in
                    // action 2.
                    activity.nextUrl = activity.webView.getUrl();
                    activity.webView.goBack();
                } else {
                    activity.webView.stopLoading();
                    WebSettings settings = WebPluginActivity.getWebSettings(activity);
                    if (settings != null) {
                        settings.setJavaScriptEnabled(false);
                    }
                    activity.webView.clearHistory();
                    activity.webView.removeAllViews();
                    activity.finish();
                }
                break;
            case 6:
                // Going home clears nextUrl, so forward does nothing until back is used again. The
                // url is not loaded when it is empty or equal to endUrl.
                activity.nextUrl = "";
                if (!TextUtils.isEmpty(activity.url) && !activity.url.equals(activity.endUrl)) {
                    activity.webView.loadUrl(activity.url);
                }
                break;
            case 7:
                // Type 3 pages ignore this button. The first tap starts listening and shows a
                // toast if no source has been found yet; later taps open the panel only once a
                // source exists.
                if (activity.type != 3) {
                    if (!WebPluginActivity.isXiutanListening(activity)) {
                        WebPluginActivity.startXiutanListening(activity);
                        if (!WebPluginActivity.hasXiutanSource(activity)) {
                            Toast.makeText(activity, "\u6b63\u5728\u76d1\u542c\u64ad\u653e\u6e90", Toast.LENGTH_SHORT).show();
                        }
                    } else if (WebPluginActivity.hasXiutanSource(activity)) {
                        activity.llXiutan.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 8:
                // Actions 8 and 9 do the same thing: they hide the panel and notify the activity.
                activity.llXiutan.setVisibility(View.GONE);
                WebPluginActivity.onXiutanPanelClosed(activity);
                break;
            case 9:
                activity.llXiutan.setVisibility(View.GONE);
                WebPluginActivity.onXiutanPanelClosed(activity);
                break;
            case 10:
                // The more dialog is dismissed before its action runs, and afterMoreMenuAction
                // runs after the action.
                WebPluginActivity.dismissDialog(activity, WebPluginActivity.getMoreDialog(activity));
                WebPluginActivity.handleMoreMenuAction(activity);
                WebPluginActivity.afterMoreMenuAction(activity);
                break;
            case 11:
                // Unlike action 12, this dismisses the bookmark dialog directly rather than
                // through dismissDialog.
                WebPluginActivity.getBookmarkDialog(activity).dismiss();
                ARouter.getInstance().build("/web/tiplikes").navigation();
                break;
            case 12:
                WebPluginActivity.dismissDialog(activity, WebPluginActivity.getBookmarkDialog(activity));
                WebPluginActivity.handleBookmarkAction(activity);
                break;
            default:
                // Every action above 12 or below 0 falls through to the general menu handler.
                WebPluginActivity.handleMenuClick(activity);
                break;
        }
    }
}
