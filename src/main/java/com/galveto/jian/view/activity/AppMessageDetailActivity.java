/*
 * Shows one message, either an announcement or a customer-service reply, built entirely from
 * intent extras. initView reads each extra through getIntentStringOrDefault with a kind-dependent
 * fallback, fills the header views, and then posts loadContent, which renders the body in a
 * WebView wrapped in CSS built from the app's color resources. Any link navigation inside the
 * WebView is passed to openLink, which only starts a view intent for URLs that normalizeUrl
 * accepts. The kind extra also chooses the bottom action: a reply opens feedback, and a notice
 * just closes the page. onDestroy blanks and destroys the WebView.
 */
package com.galveto.jian.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galveto.jian.R;

import java.util.regex.Pattern;

public class AppMessageDetailActivity extends BaseActivity {
    public static final Pattern hrefPattern =
            Pattern.compile("(?i)\\bhref\\s*=\\s*([\"'])(.*?)\\1");
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.detail_page_title)
    TextView detailPageTitle;
    @BindView(R.id.detail_icon)
    AppCompatImageView detailIcon;
    @BindView(R.id.detail_tag)
    TextView detailTag;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    @BindView(R.id.detail_meta)
    TextView detailMeta;
    @BindView(R.id.detail_content_web)
    WebView detailContentWeb;
    @BindView(R.id.detail_tip_box)
    View detailTipBox;
    @BindView(R.id.detail_tip_text)
    TextView detailTipText;
    @BindView(R.id.detail_action)
    TextView detailAction;

    /**
     * Only the value "reply" selects reply texts, icon and action; any other value, including the
     * default "notice", gets the announcement variant.
     */
    public String kind;
    public View unreadDot;
    /**
     * Ensures WebView settings and the link-handling client are applied only on the first
     * loadContent call.
     */
    public boolean webConfigured;

    @Override
    public int getLayout() {
        return R.layout.activity_app_message_detail;
    }

    @Override
    public void finish() {
        // Every exit path here (the navigation icon, the home item and the notice action) goes
        // through this method, so each one uses the same slide-out transition.
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_right);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        detailPageTitle = findViewById(R.id.detail_page_title);
        detailIcon = findViewById(R.id.detail_icon);
        detailTag = findViewById(R.id.detail_tag);
        detailTitle = findViewById(R.id.detail_title);
        detailMeta = findViewById(R.id.detail_meta);
        detailContentWeb = findViewById(R.id.detail_content_web);
        detailTipBox = findViewById(R.id.detail_tip_box);
        // unreadDot has no BindView annotation, so this lookup is its only assignment, and it
        // stays null if the layout lacks the id.
        unreadDot = findViewById(R.id.detail_unread_dot);
        detailTipText = findViewById(R.id.detail_tip_text);
        detailAction = findViewById(R.id.detail_action);

        // Later steps dereference toolbar, so without it the page closes immediately, and the
        // return stops the rest of setup.
        if (toolbar == null) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        applyToolbarTheme(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // A missing or empty extra falls back to its default, so every header text always has a
        // value.
        kind = getIntentStringOrDefault("kind", "notice");
        String pageTitle = getIntentStringOrDefault("page_title",
                TextUtils.equals(kind, "reply") ? "回复详情" : "公告详情");
        String title = getIntentStringOrDefault("title",
                TextUtils.equals(kind, "reply") ? "官方客服回复" : "系统公告");
        String tagText = getIntentStringOrDefault("tag", TextUtils.equals(kind, "reply") ? "官方回复" : "公告");
        String time = getIntentStringOrDefault("time", "");
        String source = getIntentStringOrDefault("source",
                TextUtils.equals(kind, "reply") ? "客服中心 · 已回复" : "系统公告 · 官方发布");
        String content = getIntentStringOrDefault("content", "");
        String contentHtml = getIntentStringOrDefault("content_html", "");

        // The toolbar's own title is blanked because the page title is shown in detailPageTitle.
        toolbar.setTitle("");
        detailPageTitle.setText(pageTitle);
        // Only the exact tag "重要" switches on the important style: the displayed text becomes
        // "重要公告", with a highlighted background, white text and a leading icon.
        boolean important = TextUtils.equals(tagText, "重要");
        detailTag.setText(important ? "重要公告" : tagText);
        detailTag.setBackgroundResource(important ? R.drawable.bg_message_tag_important : R.drawable.bg_message_tag_announcement);
        int detailTagTextColor = ContextCompat.getColor(this, important ? R.color.white : R.color.message_blue);
        detailTag.setTextColor(detailTagTextColor);
        detailTag.setCompoundDrawablePadding(dpToPx(4));
        detailTag.setCompoundDrawablesWithIntrinsicBounds(important ? R.drawable.ic_message_important : 0, 0, 0, 0);
        detailTitle.setText(title);
        // Example: time "10:00" and source "客服中心" give "10:00  |  客服中心", and the source starts at
        // index 10 (5 + 5), so only the source part is colored. With no time, the whole text is
        // the source and the span starts at 0.
        String metaText = TextUtils.isEmpty(time) ? source : time + "  |  " + source;
        SpannableString metaSpannable = new SpannableString(metaText);
        int sourceStart = TextUtils.isEmpty(time) ? 0 : metaText.indexOf(source);
        if (sourceStart >= 0) {
            metaSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.message_blue)), sourceStart, metaText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        detailMeta.setCompoundDrawablePadding(dpToPx(5));
        // The clock icon appears only when there is a time to show.
        detailMeta.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(time) ? 0 : R.drawable.ic_message_clock, 0, 0, 0);
        detailMeta.setText(metaSpannable);
        boolean reply = TextUtils.equals(kind, "reply");
        // Reply icons get 3 dp of padding and the others 9 dp. The icon is chosen from kind first,
        // then from the raw tag text, so "更新" shows the vip icon and any other notice tag shows
        // the trophy.
        int iconPadding = reply ? dpToPx(3) : dpToPx(9);
        detailIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        detailIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        detailIcon.setImageResource(
                TextUtils.equals(kind, "reply") ? R.drawable.ic_message_send :
                        TextUtils.equals(tagText, "更新") ? R.drawable.ic_message_vip : R.drawable.ic_message_trophy
        );
        if (unreadDot != null) {
            // The dot shows only when the show_unread_dot extra is true, and it is hidden when the
            // extra is absent.
            unreadDot.setVisibility(getIntent() != null && getIntent().getBooleanExtra("show_unread_dot", false) ? View.VISIBLE : View.GONE);
        }
        // An HTML body takes priority over plain content, and a reply with neither gets a default
        // reply text. Whichever is chosen is passed to the same HTML renderer.
        if (!TextUtils.isEmpty(contentHtml)) {
            content = contentHtml;
        } else if (reply && TextUtils.isEmpty(content)) {
            content = "您好，您的反馈我们已经收到。\n"
                    + "建议您继续补充相关现象、发生时间和必要截图，方便客服进一步核对。\n"
                    + "如果问题仍未解决，可以通过下方按钮继续回复，我们会在消息中心同步处理结果。\n"
                    + "感谢您的反馈与支持。";
        }
        if (detailContentWeb != null) {
            // content is reassigned above, so it is copied into a local that the lambda can
            // capture.
            String renderedContent = content;
            // Rendering runs 140 ms after initView on the WebView's message queue, not during
            // setup.
            detailContentWeb.postDelayed(() -> loadContent(renderedContent), 140);
        }

        if (reply) {
            detailTipText.setText("继续反馈后，客服会在消息中心统一反馈处理结果。");
            detailAction.setText("继续回复");
            // Navigation to FeedbackActivity is handed to ActivityTool.afterLoginNavigation
            // instead of being started directly.
            detailAction.setOnClickListener(view -> ActivityTool.afterLoginNavigation(this, FeedbackActivity.class));
        } else {
            detailTipText.setText("保持应用为最新版本，可获得更好的播放体验和问题修复。");
            detailAction.setText("我知道了");
            detailAction.setOnClickListener(view -> finish());
        }
    }

    /**
     * Configures the WebView once, builds a style sheet from color resources and the current night
     * mode, wraps content in a full HTML page and loads it. It returns early when the WebView was
     * not found.
     */
    public void loadContent(String content) {
        if (detailContentWeb == null) {
            return;
        }
        if (!webConfigured) {
            webConfigured = true;
            // A color value of 0 is fully transparent, so the activity background shows behind the
            // text.
            detailContentWeb.setBackgroundColor(0);
            WebSettings settings = detailContentWeb.getSettings();
            // JavaScript, network image loading, and file and content access are turned off, so
            // the page only renders its markup and inline resources.
            settings.setJavaScriptEnabled(false);
            settings.setBlockNetworkImage(true);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setDefaultTextEncodingName("UTF-8");
            detailContentWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    openLink(AppMessageDetailActivity.this, url);
                    return true;
                }
            });
        }
        String textColor = colorToHex(R.color.message_text_primary);
        String mutedTextColor = colorToHex(R.color.message_text_secondary);
        String linkColor = colorToHex(R.color.message_blue);
        String quoteColor = colorToHex(R.color.message_info_bg);
        String legacyForegroundRule = "";
        // Night mode is read from the current configuration's uiMode bits, not from the app's own
        // settings.
        boolean darkMode = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        // CSS attribute selectors are case-sensitive here, so three spellings of "background" are
        // matched. This catches message elements that have inline background styles and recolors
        // them and their text for the dark theme.
        if (darkMode) {
            // Inline background styles from the message body are re-themed for night mode.
            legacyForegroundRule = "body [style*='background'],body [style*='Background'],body [style*='BACKGROUND']{"
                    + "background:" + quoteColor + "!important;"
                    + "border:1px solid rgba(138,92,255,.28)!important;"
                    + "color:" + mutedTextColor + "!important;"
                    + "}"
                    + "body [style*='background'] *,body [style*='Background'] *,body [style*='BACKGROUND'] *{"
                    + "color:" + mutedTextColor + "!important;"
                    + "}"
                    + "body [style*='background'] strong,body [style*='background'] b,"
                    + "body [style*='Background'] strong,body [style*='Background'] b,"
                    + "body [style*='BACKGROUND'] strong,body [style*='BACKGROUND'] b{"
                    + "color:" + linkColor + "!important;"
                    + "}";
        }
        // Colors are inserted as "#RRGGBB" strings, and content goes into the body as-is, so an
        // HTML message keeps its own tags and inline styles.
        String html = "<!doctype html>"
                + "<html>"
                + "<head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>"
                + "html,body{margin:0;padding:0;background:transparent;color:" + textColor + ";"
                + "font-family:-apple-system,BlinkMacSystemFont,'Segoe UI','Microsoft YaHei',sans-serif;"
                + "font-size:14px;line-height:1.68;word-break:break-word;}"
                + "body *{max-width:100%;box-sizing:border-box;} body p,body li,body div,body span,body font{color:" + textColor + ";}"
                + "p{margin:0 0 11px;} ul,ol{margin:0 0 11px 18px;padding:0;} li{margin:4px 0;} li::marker{color:" + linkColor + ";} "
                + "strong,b{font-weight:700;color:inherit;} a{color:" + linkColor + "!important;text-decoration:none;}"
                + "h1,h2,h3,h4{margin:0 0 10px;color:" + linkColor + ";line-height:1.3;font-weight:700;font-size:16px;} "
                + "blockquote{margin:10px 0;padding:9px 10px;border-left:0;background:" + quoteColor + ";border-radius:8px;color:" + mutedTextColor + ";}"
                + "blockquote,blockquote *{color:" + mutedTextColor + "!important;} "
                + legacyForegroundRule
                + "hr{border:0;border-top:1px solid rgba(127,112,176,.18);margin:13px 0;} img,video{max-width:100%;height:auto;}"
                + "</style>"
                + "</head>"
                + "<body>" + content + "</body>"
                + "</html>";
        // With a null base URL, the page has no origin of its own to resolve relative links
        // against.
        detailContentWeb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * If the intent is null, the value starts as "", so a missing intent, a missing extra and an
     * explicitly empty extra all return the fallback.
     */
    public String getIntentStringOrDefault(String key, String fallback) {
        String value = getIntent() == null ? "" : getIntent().getStringExtra(key);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    // Resolves a color resource to a "#RRGGBB" string for use in CSS.
    public String colorToHex(int colorRes) {
        // Masking with 0xFFFFFF drops the alpha byte, so for example 0xFF3366CC becomes "#3366CC".
        return String.format("#%06X", ContextCompat.getColor(this, colorRes) & 0xFFFFFF);
    }

    /**
     * Rejected URLs and failed launches both end in a short toast. A RuntimeException from
     * startActivity, such as no app handling the URL, is caught.
     */
    public static void openLink(AppMessageDetailActivity activity, String rawUrl) {
        String safeUrl = normalizeUrl(rawUrl);
        if (TextUtils.isEmpty(safeUrl)) {
            Toast.makeText(activity, "链接不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl)));
        } catch (RuntimeException exception) {
            Toast.makeText(activity, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }

    // Returns an http(s) URL with a host, or an empty string if the link is not allowed.
    public static String normalizeUrl(String rawUrl) {
        // Null or empty input is rejected before any parsing.
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }
        String value = rawUrl.trim();
        // Fragment-only links and javascript, mailto, tel and sms schemes are refused, with any
        // letter case.
        if (value.startsWith("#") || value.matches("(?i)^(javascript|mailto|tel|sms):.*")) {
            return "";
        }
        if (value.startsWith("//")) {
            value = "https:" + value;
        } else if (value.matches("(?i)^[a-z][a-z0-9+.-]*:.*") && !value.matches("(?i)^https?://.+")) {
            return "";
        } else if (!value.matches("(?i)^https?://.+")) {
            value = "https://" + value;
        }
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        if ((!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                || TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        return value;
    }

    public int dpToPx(int dp) {
        // Example: 4 dp at density 2.75 gives 11.0, which rounds to 11 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        if (detailContentWeb != null) {
            // A blank page is loaded before destroy so the message is cleared, and both happen
            // before super.onDestroy.
            detailContentWeb.loadDataWithBaseURL(null, "<html></html>", "text/html", "UTF-8", null);
            detailContentWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the action bar's home item like the navigation icon. A null item falls through
        // to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
