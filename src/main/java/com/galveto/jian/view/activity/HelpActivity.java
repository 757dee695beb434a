/*
 * Help screen that fetches help content from the backend and renders it as stacked cards built in
 * code. loadHelpContent checks the proxy hook and connectivity, shows the spinner and subscribes
 * an ActivityObserver. Results come back through the static applyHelp and showErrorMessage
 * accessors, and setHelpDisposable hands over the subscription so onDestroy can dispose it.
 * renderHelp fills the header with defaults where needed, adds one card for the main content and
 * one per display item, and shows an empty message when no card was added. Card bodies go through
 * HTML parsing and a custom URL linker before display.
 */
package com.galveto.jian.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHelp;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.Utils;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import api.NetworkManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/jww/jzhelp")
public class HelpActivity extends BaseActivity {

    private static final String HELP_SERVICE = "Jww.App.Help";
    /**
     * Matches http or https URLs in any letter case, built from URL-safe ASCII characters; a match
     * ends at the first space, Chinese character or other character outside the class.
     */
    private static final Pattern HELP_URL_PATTERN = Pattern.compile("(?i)\\bhttps?://[A-Za-z0-9._~:/?#\\[\\]@!$&'()*+,;=%-]+");
    /**
     * Characters stripped from the end of a match so that sentence punctuation after a link is not
     * part of it; the full-width marks cover Chinese text.
     */
    private static final String TRAILING_URL_PUNCTUATION = ".,;:!?)]}）】》、，。！？；：";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.help_title)
    TextView helpTitle;
    @BindView(R.id.help_subtitle)
    TextView helpSubtitle;
    @BindView(R.id.help_updated)
    TextView helpUpdated;
    @BindView(R.id.help_content_container)
    LinearLayout helpContentContainer;
    @BindView(R.id.help_empty)
    TextView helpEmpty;
    @BindView(R.id.help_retry)
    TextView helpRetry;
    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    /**
     * Set through setHelpDisposable; disposing it in onDestroy stops a late result from reaching
     * the views of a finished screen.
     */
    private Disposable helpDisposable;

    @Override
    public int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        applyToolbarTheme(toolbar);
        toolbar.setNavigationOnClickListener(this::goBack);
        helpRetry.setOnClickListener(this::retryLoad);
        // Content loads as soon as the screen is created, and the retry button calls the same
        // method.
        loadHelpContent();
    }

    @Override
    public void onDestroy() {
        if (helpDisposable != null && !helpDisposable.isDisposed()) {
            helpDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's close button, so this closes the screen just as the
        // navigation click listener does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadHelpContent() {
        // When the hook returns true, nothing is shown or requested, so the screen keeps its
        // current state.
        if (App.checkProxyAndStart()) {
            return;
        }
        // Being offline is caught before any request, so the user gets the retry button without
        // waiting for a network failure.
        if (!Utils.isConnected(this)) {
            showError("当前网络不可用，请检查网络后重试");
            return;
        }
        showLoading();
        Observable<AppHelp> observable = NetworkManager.INSTANCE.getApi().help(HELP_SERVICE);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new ActivityObserver(this, 3));
    }

    private void renderHelp(AppHelp help) {
        progressBar.setVisibility(View.GONE);
        helpRetry.setVisibility(View.GONE);

        // Each header field falls back to a fixed default when help is null or the field is empty.
        helpTitle.setText(TextUtils.isEmpty(help == null ? null : help.title) ? "帮助中心" : help.title);
        helpSubtitle.setText(TextUtils.isEmpty(help == null ? null : help.subtitle) ? "使用说明会从后台同步更新" : help.subtitle);

        String updatedAt = help == null ? null : help.updated_at;
        if (TextUtils.isEmpty(updatedAt)) {
            helpUpdated.setVisibility(View.GONE);
        } else {
            helpUpdated.setText("最后更新：" + updatedAt);
            helpUpdated.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps a second successful load from appending another copy of the cards.
        helpContentContainer.removeAllViews();
        if (help != null && !TextUtils.isEmpty(help.content)) {
            addHelpBlock("使用说明", help.content);
        }

        List<AppHelp.Item> items = help == null ? null : help.getDisplayItems();
        if (items != null) {
            for (AppHelp.Item item : items) {
                // Items that are null or have neither title nor content are skipped; an item with
                // content but no title gets a generic title.
                if (item == null || (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.content))) {
                    continue;
                }
                addHelpBlock(TextUtils.isEmpty(item.title) ? "说明" : item.title, item.content);
            }
        }

        // The empty message shows when neither the main content nor any item produced a card,
        // which includes a null help.
        if (helpContentContainer.getChildCount() == 0) {
            helpEmpty.setText("后台暂未配置帮助内容");
            helpEmpty.setVisibility(View.VISIBLE);
        } else {
            helpEmpty.setVisibility(View.GONE);
        }
    }

    private void addHelpBlock(String title, String content) {
        LinearLayout block = new LinearLayout(this);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setBackgroundResource(R.drawable.bg_profile_card);
        block.setPadding(dp(16), dp(15), dp(16), dp(16));

        LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Only cards after the first get a top gap, so the list starts flush with the container.
        if (helpContentContainer.getChildCount() != 0) {
            blockParams.topMargin = dp(12);
        }
        helpContentContainer.addView(block, blockParams);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.SubTitle));
        titleView.setTextSize(15.5f);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        block.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // A card with a title but empty content shows just the title.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(this);
            contentView.setText(formatContent(content));
            contentView.setTextColor(ContextCompat.getColor(this, R.color.BasicText));
            contentView.setLinkTextColor(ContextCompat.getColor(this, R.color.blue_primary));
            contentView.setTextSize(13.5f);
            contentView.setLineSpacing(dp(2), 1f);
            // LinkMovementMethod makes the URLSpans added by linkifyHelpUrls respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            contentParams.topMargin = dp(8);
            block.addView(contentView, contentParams);
        }
    }

    private CharSequence formatContent(String content) {
        // HTML parsing folds plain newlines into spaces, so they are turned into <br/> first to
        // keep the backend's line breaks.
        String normalized = content.replace("\n", "<br/>");
        Spanned spanned = Html.fromHtml(normalized, Html.FROM_HTML_MODE_LEGACY);
        return linkifyHelpUrls(spanned);
    }

    private CharSequence linkifyHelpUrls(CharSequence content) {
        SpannableString spannable = new SpannableString(content);
        // Links from parsed HTML anchors are removed, so only URLs that appear in the visible text
        // become clickable, each pointing at exactly the text shown.
        URLSpan[] existing = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : existing) {
            spannable.removeSpan(span);
        }

        // Matching runs on the parsed text rather than the raw HTML, so match offsets line up with
        // the spannable.
        Matcher matcher = HELP_URL_PATTERN.matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = trimUrlEnd(content, matcher.end());
            // Skips a match that trimming has reduced to nothing.
            if (end <= start) {
                continue;
            }
            String url = content.subSequence(start, end).toString();
            spannable.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private int trimUrlEnd(CharSequence content, int end) {
        int index = end;
        while (index > 0 && TRAILING_URL_PUNCTUATION.indexOf(content.charAt(index - 1)) >= 0) {
            index--;
        }
        return index;
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        helpEmpty.setVisibility(View.GONE);
        helpRetry.setVisibility(View.GONE);
        // Old cards are removed so stale content never sits under the spinner.
        helpContentContainer.removeAllViews();
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        helpContentContainer.removeAllViews();
        helpUpdated.setVisibility(View.GONE);
        helpEmpty.setText(message);
        helpEmpty.setVisibility(View.VISIBLE);
        // The retry button is shown only on this error path; showLoading and renderHelp hide it
        // again.
        helpRetry.setVisibility(View.VISIBLE);
    }

    private void goBack(View view) {
        finish();
    }

    private void retryLoad(View view) {
        loadHelpContent();
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel: at density 2.75, dp(16) is
        // 16*2.75+0.5 = 44.5, truncated to 44, and dp(15) gives 41.75, truncated to 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Static accessors let the observer and listener classes reach this screen's private members.
     */
    public static void setHelpDisposable(HelpActivity activity, Disposable disposable) {
        activity.helpDisposable = disposable;
    }

    public static void applyHelp(HelpActivity activity, AppHelp help) {
        activity.renderHelp(help);
    }

    public static void showErrorMessage(HelpActivity activity, String message) {
        activity.showError(message);
    }

    public static void onBackClick(HelpActivity activity, View view) {
        activity.goBack(view);
    }

    public static void onRetryClick(HelpActivity activity, View view) {
        activity.retryLoad(view);
    }
}
