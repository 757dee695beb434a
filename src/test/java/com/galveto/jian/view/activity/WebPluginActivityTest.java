package com.galveto.jian.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import android.webkit.WebViewClient;

import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.view.fragment.MenuFindFragment;
import com.orhanobut.hawk.Hawk;
import com.kk.taurus.playerbase.entity.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/**
 * Web plugins: the find tab lists the stand-in's plugin sites, a site opens in the plugin browser, the
 * video its page requests is sniffed through the WebView client and plays in the sniffed-video player through
 * the local HLS proxy; the page is bookmarked, listed in the bookmarks and opened again from there. (A WebView runs no page scripts under
 * Robolectric: the test hands the client the request the page's video element makes.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebPluginActivityTest {

    @Test
    public void findTabPluginPageSniffedVideoPlaysThroughTheProxyIsBookmarkedAndReopened() throws Exception {
        ApiServer server = ApiServer.shared();
        MainActivity main = AppRun.startMain();
        ((android.view.ViewGroup) main.findViewById(2131297947)).getChildAt(2).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(root, "示例动漫站") != null));
        AppRun.row(AppRun.findText(root, "示例动漫站")).performClick();

        WebPluginActivity web = AppRun.next(WebPluginActivity.class);
        String page = server.base() + "plugin/2.html";
        android.webkit.WebView system = (android.webkit.WebView) web.webView.getView();
        AppRun.idleUntil(() -> page.equals(shadowOf(system).getLastLoadedUrl()));
        assertEquals(page, shadowOf(system).getLastLoadedUrl());

        // the page loads and its <video> asks for its source, through the client the app gave the WebView
        String html = read(page);
        Matcher src = Pattern.compile("<video[^>]* src=\"([^\"]+)\"").matcher(html);
        assertTrue(src.find());
        String media = src.group(1);
        WebViewClient client = shadowOf(system).getWebViewClient();
        client.onPageStarted(system, page, null);
        client.onPageFinished(system, page);
        client.shouldInterceptRequest(system, media);
        web.flXiutan.performClick();
        assertTrue(AppRun.idleUntil(() -> web.llXiutan.getVisibility() == View.VISIBLE));
        assertEquals(media, web.tvXiutan.getText().toString());

        web.ivxiutanPlay.performClick();
        XiutanPlayerActivity player = AppRun.next(XiutanPlayerActivity.class);
        DataSource source = ReflectionHelpers.getField(player, "dataSource");
        String played = source.getUri().toString();
        assertTrue(played, played.startsWith("http://127.0.0.1:8894/"));
        assertArrayEquals(bytes(media), bytes(played));
        player.finish();

        // bookmark the page: more → bookmarks → add, then the list
        web.flMore.performClick();
        WebPluginActivity.getMoreDialog(web).findViewById(R.id.tv_more_bookmark).performClick();
        WebPluginActivity.getBookmarkDialog(web).findViewById(R.id.tv_bookmark_add).performClick();
        web.flMore.performClick();
        WebPluginActivity.getMoreDialog(web).findViewById(R.id.tv_more_bookmark).performClick();
        WebPluginActivity.getBookmarkDialog(web).findViewById(R.id.tv_bookmark_list).performClick();
        WebTipLikesActivity likes = AppRun.next(WebTipLikesActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(likes.getWindow().getDecorView(), page) != null));

        // a bookmark tapped in the list opens its page in the plugin browser
        AppRun.row(AppRun.findText(likes.getWindow().getDecorView(), page)).performClick();
        WebPluginActivity again = AppRun.next(WebPluginActivity.class);
        android.webkit.WebView reopened = (android.webkit.WebView) again.webView.getView();
        assertTrue(AppRun.idleUntil(() -> page.equals(shadowOf(reopened).getLastLoadedUrl())));
    }

    /** A favourite site needs a name (the code refuses an empty one), then shows above the directory until deleted. */
    @Test
    public void favouriteSiteIsRefusedWithoutANameListedWithOneAndDeleted() throws Exception {
        MainActivity main = AppRun.startMain();
        ((android.view.ViewGroup) main.findViewById(2131297947)).getChildAt(2).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(main.getWindow().getDecorView(), "示例动漫站") != null));
        Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuFindFragment).findFirst().get();
        find.getView().findViewById(R.id.flbt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText("127.0.0.1/site");
        dialog.findViewById(R.id.btn_add_site).performClick();
        assertNotNull(((EditText) dialog.findViewById(R.id.et_name)).getError());
        assertFalse(Hawk.contains("findCreate"));

        ((EditText) dialog.findViewById(R.id.et_name)).setText("我的站点");
        dialog.findViewById(R.id.btn_add_site).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(find.getView(), "我的站点") != null));
        assertNotNull(AppRun.findText(find.getView(), "我的收藏"));

        // a long press offers delete, which asks first and then drops the site from Hawk and the list
        AppRun.row(AppRun.findText(find.getView(), "我的站点")).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvActionDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(find.getView(), "我的站点") == null));
        assertFalse(Hawk.contains("findCreate"));
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String read(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }
}
