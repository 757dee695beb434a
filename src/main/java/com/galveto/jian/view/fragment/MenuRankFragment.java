/*
 * Shows a ranked list of videos for a chosen period (day, week or month) and category, loaded from
 * VideoPageCache or the network and rendered into a RecyclerView through VideoRankAdapter. The
 * category list always starts with one default entry of id 0. It is then rebuilt from VodType
 * lists, taken from VodTypeRankCache or a network request, and drawn as tabs in a horizontal
 * scroller with a sliding indicator. Each period or category change bumps rankRequestSeq, fades
 * the list and requests again, and the result paths shown here drop work whose sequence is no
 * longer current. Listener and runnable classes reach the private methods through the static
 * accessors, and onDestroyView bumps the sequence, disposes subscriptions and cancels animations.
 */
package com.galveto.jian.view.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.base.VodType;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.utils.FabAnimationUtils;
import com.galveto.jian.utils.TimedListBatch;
import com.galveto.jian.utils.VideoPageCache;
import com.galveto.jian.utils.VodTypeRankCache;
import com.galveto.jian.view.activity.FragmentClickDispatcher;
import com.galveto.jian.view.activity.RunnableDispatcher;
import api.NetworkManager;
import app.ui.list.VideoRankAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/menu/rank")
public class MenuRankFragment extends BaseFragment {
    private static final int CATEGORY_VISIBLE_TAB_COUNT = 5;
    /**
     * Header height in dp before the status-bar overlap is added, so the header grows by exactly
     * the overlap (for example 118dp plus a 63px overlap).
     */
    private static final int HEADER_BASE_HEIGHT_DP = 118;
    /**
     * Top padding of the header in dp, added on top of the status-bar overlap.
     */
    private static final int HEADER_TOP_GAP_DP = 14;
    /**
     * Space in dp added below the inset and bottom navigation when computing the list's bottom
     * padding.
     */
    private static final int LIST_BOTTOM_EXTRA_PADDING_DP = 28;
    /**
     * Floor for the list's bottom padding. At density 2, an inset of 48px and a navigation height
     * of 132px give max(216, 48 + 132 + 56) = 236px.
     */
    private static final int LIST_BOTTOM_MIN_PADDING_DP = 108;
    /**
     * Period values are stored in period and are also sent to the API as the order through
     * resolveOrder.
     */
    private static final String PERIOD_DAY = "day";
    private static final String PERIOD_MONTH = "month";
    private static final String PERIOD_WEEK = "week";
    private static final int RANK_PAGE_SIZE = 20;
    /**
     * Horizontal travel in dp that a gesture must reach before it can switch category; it is
     * converted to pixels and passed around as touchSlop.
     */
    private static final int RANK_SWIPE_DISTANCE_DP = 48;
    /**
     * The horizontal travel must be more than this many times the vertical travel. With dx 100 and
     * dy 90 the limit is 103.5, so the gesture stays a vertical scroll.
     */
    private static final float RANK_SWIPE_VERTICAL_RATIO = 1.15f;
    /**
     * Alpha the list fades to while a new ranking loads, and the alpha an animated render starts
     * from before fading back to 1.
     */
    private static final float RANK_SWITCH_FADE_ALPHA = 0.72f;
    /**
     * Its items list is cleared and refilled in place by renderRank.
     */
    private VideoRankAdapter adapter;

    @BindView(R.id.v4_rank_back_top)
    AppCompatImageButton rankBackTopButton;
    /**
     * Target visibility of the back-to-top button. It turns false as soon as a hide starts, while
     * the fade-out is still running, so the hide end action can tell whether a show came in
     * meanwhile.
     */
    private boolean backTopVisible;

    @BindView(R.id.v6_rank_category_indicator)
    View rankCategoryIndicator;

    @BindView(R.id.v6_rank_category_scroll)
    HorizontalScrollView rankCategoryScroller;

    @BindView(R.id.v4_rank_category_tabs)
    LinearLayout rankCategoryTabs;

    @BindView(R.id.v4_rank_empty_text)
    TextView rankEmptyText;

    @BindView(R.id.v4_rank_header)
    View rankHeader;
    /**
     * Last insets received, kept so runApplyRankInsets can apply the same values again later.
     */
    private int lastBottomInset;
    private int lastTopInset;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.v4_rank_period_day)
    TextView rankPeriodDay;

    @BindView(R.id.v4_rank_period_month)
    TextView rankPeriodMonth;

    @BindView(R.id.v4_rank_period_week)
    TextView rankPeriodWeek;

    @BindView(R.id.v4_rank_recycler)
    RecyclerView rankRecyclerView;
    // Incremented for every request so that stale results can be ignored.
    private int rankRequestSeq;

    @BindView(R.id.v6_rank_subtitle)
    TextView rankSubtitle;
    /**
     * Touch-down position of the current gesture, used as the origin for swipe deltas.
     */
    private float rankSwipeDownX;
    private float rankSwipeDownY;
    /**
     * True once the current gesture has switched category; it stays true until UP or CANCEL so one
     * gesture switches only once.
     */
    private boolean rankSwipeHandled;
    /**
     * Subscriptions stored by the observer classes through the static setters, so they can be
     * disposed on destroy or before a new request.
     */
    private Disposable typeDisposable;
    private Disposable videosDisposable;
    /**
     * Defaults to week, which also matches the fallback in resolveOrder.
     */
    private String period = PERIOD_WEEK;
    /**
     * Each TextIndexPair holds a display name in text and a type id in index. Position 0 is always
     * the default entry with id 0.
     */
    private final ArrayList<TextIndexPair> categories = new ArrayList<>();
    /**
     * Tab views kept parallel to categories by position, so tab i shows categories.get(i).
     */
    private final ArrayList<TextView> categoryTabs = new ArrayList<>();
    /**
     * Position in categories, not a type id. updateCategoryViews resets it to 0 when it runs past
     * the list.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Set by renderRank from the first 20 videos shown.
     */
    private String currentRankSignature = "";

    // Accessors used by the listener and runnable classes of this screen.
    public static void callUpdateBackTopButton(MenuRankFragment fragment) {
        fragment.updateBackTopButton();
    }

    public static void callUpdateCategoryIds(MenuRankFragment fragment, List list) {
        fragment.updateCategoryIds(list);
    }

    public static void callHideBackTopButton(MenuRankFragment fragment) {
        fragment.runHideBackTopButton();
    }

    public static void callMoveCategoryIndicatorAfterScroll(MenuRankFragment fragment) {
        fragment.runMoveCategoryIndicatorAfterScroll();
    }

    public static void callMoveCategoryIndicatorDelayed(MenuRankFragment fragment) {
        fragment.runMoveCategoryIndicatorDelayed();
    }

    public static void callApplyInsetsFromView(MenuRankFragment fragment, View view) {
        fragment.runApplyInsetsFromView(view);
    }

    public static void callSyncIndicatorAfterLayout(MenuRankFragment fragment, LinearLayout layout) {
        fragment.runSyncIndicatorAfterLayout(layout);
    }

    public static void callEnsureCategoryTabs(MenuRankFragment fragment) {
        fragment.ensureCategoryTabs();
    }

    public static void callMoveCategoryIndicator(MenuRankFragment fragment) {
        fragment.runMoveCategoryIndicator();
    }

    public static void callUpdateCategoryViews(MenuRankFragment fragment) {
        fragment.runUpdateCategoryViews();
    }

    public static void callSelectCategory(MenuRankFragment fragment, int position, View view) {
        fragment.runSelectCategory(position, view);
    }

    public static void callSyncCategoryIndicator(MenuRankFragment fragment) {
        fragment.runSyncCategoryIndicator();
    }

    public static void callScrollToTopClick(MenuRankFragment fragment, View view) {
        fragment.runScrollToTopClick(view);
    }

    public static void callBindPeriodClick(MenuRankFragment fragment, String value, View view) {
        fragment.runBindPeriodClick(value, view);
    }

    public static void callApplyRankInsets(MenuRankFragment fragment) {
        fragment.runApplyRankInsets();
    }

    /**
     * Entry point for the callback that looks up the cache, carrying the request's sequence so a
     * result that has gone stale is ignored.
     */
    public static void callRequestRankResult(MenuRankFragment fragment, int requestSeq, boolean animate, String cacheKey, List cachedSections) {
        fragment.runRequestRankResult(requestSeq, animate, cacheKey, cachedSections);
    }

    public static void callRefreshRankIfCurrent(MenuRankFragment fragment, int requestSeq) {
        fragment.runRefreshRankIfCurrent(requestSeq);
    }

    public static VideoRankAdapter getRankAdapter(MenuRankFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Lets observer classes compare their captured sequence with the current one before acting.
     */
    public static int getRankRequestSeq(MenuRankFragment fragment) {
        return fragment.rankRequestSeq;
    }

    public static void setTypeDisposable(MenuRankFragment fragment, Disposable typeDisposable) {
        fragment.typeDisposable = typeDisposable;
    }

    public static void setVideosDisposable(MenuRankFragment fragment, Disposable videosDisposable) {
        fragment.videosDisposable = videosDisposable;
    }

    public static List callExtractVideos(MenuRankFragment fragment, List list) {
        return fragment.extractVideos(list);
    }

    public static boolean callHandleRankSwipeTouch(MenuRankFragment fragment, MotionEvent event, int touchSlop) {
        return fragment.handleRankSwipeTouch(event, touchSlop);
    }

    public static void callRenderRank(MenuRankFragment fragment, List list, boolean animate) {
        fragment.renderRank(list, animate);
    }

    public static void callReportRankError(MenuRankFragment fragment, Throwable throwable) {
        fragment.reportRankError(throwable);
    }

    public static void callResetRankSwipeState(MenuRankFragment fragment) {
        fragment.resetRankSwipeState();
    }

    public static void callRestoreRankList(MenuRankFragment fragment) {
        fragment.restoreRankList();
    }

    public static void callAnimateVisibleItems(MenuRankFragment fragment) {
        fragment.animateVisibleItems();
    }

    /**
     * Skips empty names, ids of zero or below, and ids already present, so for duplicate ids the
     * first name wins. Types (5, "A") then (5, "B") keep only "A".
     */
    private void addCategoryIfAbsent(ArrayList<TextIndexPair> categories, String name, int typeId) {
        if (TextUtils.isEmpty(name) || typeId <= 0 || containsCategoryId(categories, typeId)) {
            return;
        }
        categories.add(new TextIndexPair(name, typeId));
    }

    /**
     * Staggers a fade and slide-up on the rows now attached. Adapter positions 0 to 2 start at 0,
     * 35 and 70ms. Later rows use child index times 12 plus 70, so child 5 starts at 130ms. Each
     * row starts from alpha 0 and 8dp lower.
     */
    private void animateVisibleItems() {
        int count = this.rankRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.rankRecyclerView.getChildAt(i);
            int position = this.rankRecyclerView.getChildAdapterPosition(child);
            child.setAlpha(0.0f);
            child.setTranslationY(dp(8));
            child.animate().alpha(1.0f).translationY(0.0f).setStartDelay(position < 3 ? position * 35 : (i * 12) + 70).setDuration(200L).start();
        }
    }

    /**
     * Re-applies header and list padding on every insets dispatch to the root view. It returns the
     * insets unconsumed so other views still get them, then posts a first pass in case no dispatch
     * arrives.
     */
    private void applyAdaptiveSystemInsets() {
        View view = this.rankHeader;
        if (view == null || this.rankRecyclerView == null) {
            return;
        }
        View root = view.getRootView();
        if (root == null) {
            return;
        }
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            applyRankInsets(insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom());
            return insets;
        });
        root.post(new RunnableDispatcher(this, root, 7));
    }

    /**
     * Returns false when there are no cached types, and initView then falls back to a network
     * request.
     */
    private boolean applyCachedTypes() {
        ArrayList<VodType> types = VodTypeRankCache.getCachedVodTypes();
        if (types == null || types.isEmpty()) {
            return false;
        }
        updateCategoryIds(types);
        return true;
    }

    /**
     * Pads the header top by the gap plus the part of the status bar that overlaps the window. The
     * list's bottom padding is then sized to clear the system inset and the bottom navigation.
     */
    private void applyRankInsets(int topInset, int bottomInset) {
        if (this.rankHeader == null || this.rankRecyclerView == null) {
            return;
        }
        this.lastTopInset = topInset;
        this.lastBottomInset = bottomInset;
        int statusOverlap = resolveTopInsetOverlap(topInset);
        this.rankHeader.setPadding(this.rankHeader.getPaddingStart(), dp(HEADER_TOP_GAP_DP) + statusOverlap, this.rankHeader.getPaddingEnd(), this.rankHeader.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = this.rankHeader.getLayoutParams();
        int headerHeight = statusOverlap + dp(HEADER_BASE_HEIGHT_DP);
        // Layout params are only replaced when the height really changes, which avoids a relayout
        // on each repeated insets dispatch.
        if (layoutParams != null && layoutParams.height != headerHeight) {
            layoutParams.height = headerHeight;
            this.rankHeader.setLayoutParams(layoutParams);
        }
        int minPadding = dp(LIST_BOTTOM_MIN_PADDING_DP);
        int bottomNavHeight = resolveBottomNavigationHeight();
        int bottomPadding = Math.max(minPadding, Math.max(bottomInset, 0) + bottomNavHeight + dp(LIST_BOTTOM_EXTRA_PADDING_DP));
        // With clipToPadding off, rows scroll into the padded bottom area and are not cut off
        // above it.
        this.rankRecyclerView.setClipToPadding(false);
        this.rankRecyclerView.setPadding(this.rankRecyclerView.getPaddingStart(), this.rankRecyclerView.getPaddingTop(), this.rankRecyclerView.getPaddingEnd(), bottomPadding);
    }

    private void attachRankSwipeSwitch() {
        if (this.rankRecyclerView == null) {
            return;
        }
        // The pixel value of 48dp is passed on as the swipe threshold that handleRankSwipeTouch
        // checks.
        int touchSlop = dp(RANK_SWIPE_DISTANCE_DP);
        this.rankRecyclerView.addOnItemTouchListener(new RankTouchListener(this, touchSlop));
    }

    private void bindPeriodClick(TextView view, String value) {
        // The dispatcher carries the period value, which reaches runBindPeriodClick when tapped.
        view.setOnClickListener(new ClickDispatcher(this, value, 11));
    }

    private void bindPeriodState(TextView view, boolean selected) {
        // Resource 0 clears the background, so only the selected period shows the tag drawable.
        view.setBackgroundResource(selected ? R.drawable.v4_ui_tag_selected : 0);
        view.setTextColor(ContextCompat.getColor(view.getContext(), selected ? android.R.color.white : R.color.textColorPrimary));
        view.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", 0));
    }

    /**
     * The result always begins with the default entry of id 0 and is never empty. Types are kept
     * only if shown in rank, with a positive id and a non-empty name. Names are trimmed and
     * duplicates are dropped by id.
     */
    private ArrayList<TextIndexPair> buildCategories(List<VodType> types) {
        ArrayList<TextIndexPair> newCategories = new ArrayList<>();
        newCategories.add(new TextIndexPair("综合榜", 0));
        if (types != null) {
            for (VodType type : types) {
                if (type != null && type.shouldShowInRank() && type.getList_id() > 0 && !TextUtils.isEmpty(type.getList_name())) {
                    addCategoryIfAbsent(newCategories, type.getList_name().trim(), type.getList_id());
                }
            }
        }
        return newCategories;
    }

    /**
     * Builds "id:name|" for each of the first 20 non-null videos, so ids 7 and 9 named A and B
     * give "7:A|9:B|". A null or empty list gives "".
     */
    private String buildRankSignature(List<Video> videos) {
        if (videos == null || videos.isEmpty()) {
            return "";
        }
        StringBuilder signature = new StringBuilder();
        int size = Math.min(videos.size(), 20);
        for (int i = 0; i < size; i++) {
            Video video = videos.get(i);
            if (video != null) {
                signature.append(video.getVod_id()).append(':').append(video.getVod_name()).append('|');
            }
        }
        return signature.toString();
    }

    /**
     * Returns the indicator's translationX that centers it under the tab, offsetting the tab's
     * left by the scroller's and tab row's left and subtracting the scroll. With both lefts at 0,
     * a tab at 48 that is 100 wide, scrollX 0 and a 24px indicator, the result is 48 + 38 = 86.
     * Before the indicator is measured, 24dp stands in for its width.
     */
    private float calculateCategoryIndicatorTarget(TextView selectedText, int scrollX) {
        int indicatorWidth = this.rankCategoryIndicator.getWidth() > 0 ? this.rankCategoryIndicator.getWidth() : dp(24);
        HorizontalScrollView horizontalScrollView = this.rankCategoryScroller;
        int scrollerLeft = horizontalScrollView == null ? 0 : horizontalScrollView.getLeft();
        LinearLayout linearLayout = this.rankCategoryTabs;
        int tabsLeft = scrollerLeft + (linearLayout != null ? linearLayout.getLeft() : 0);
        return (tabsLeft + selectedText.getLeft()) - scrollX + ((selectedText.getWidth() - indicatorWidth) / 2.0f);
    }

    /**
     * Cancels view animations still running on the list, scroller, tab row, indicator, button and
     * each tab, so none of them keeps running after the view is torn down.
     */
    private void cancelRankUiWork() {
        RecyclerView recyclerView = this.rankRecyclerView;
        if (recyclerView != null) {
            recyclerView.animate().cancel();
        }
        LinearLayout linearLayout = this.rankCategoryTabs;
        if (linearLayout != null) {
            linearLayout.animate().cancel();
        }
        HorizontalScrollView horizontalScrollView = this.rankCategoryScroller;
        if (horizontalScrollView != null) {
            horizontalScrollView.animate().cancel();
        }
        View view = this.rankCategoryIndicator;
        if (view != null) {
            view.animate().cancel();
        }
        AppCompatImageButton appCompatImageButton = this.rankBackTopButton;
        if (appCompatImageButton != null) {
            appCompatImageButton.animate().cancel();
        }
        for (TextView view2 : this.categoryTabs) {
            if (view2 != null) {
                view2.animate().cancel();
            }
        }
    }

    private boolean containsAny(String target, String[] keywords) {
        if (TextUtils.isEmpty(target) || keywords == null) {
            return false;
        }
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword) && target.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsCategoryId(List<TextIndexPair> categories, int id) {
        for (TextIndexPair category : categories) {
            if (category != null && category.index == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gravity 17 is CENTER and text size unit 2 is SP. The click dispatcher carries the tab's
     * position, which reaches runSelectCategory.
     */
    private TextView createCategoryTab(int index) {
        TextView view = new TextView(this.rankCategoryTabs.getContext());
        view.setGravity(17);
        view.setIncludeFontPadding(false);
        view.setSingleLine(true);
        view.setEllipsize(null);
        view.setTextSize(2, 12.3f);
        view.setMinWidth(dp(58));
        view.setPadding(dp(10), 0, dp(10), 0);
        view.setOnClickListener(new FragmentClickDispatcher(index, 3, this));
        return view;
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Fill mode shares the row by equal weights. A
     * known tab width gives fixed-width tabs, and an unmeasured scroller falls back to wrapped
     * tabs with 4dp margins.
     */
    private LinearLayout.LayoutParams createCategoryTabLayout(boolean fillMode, int tabWidth) {
        if (fillMode) {
            return new LinearLayout.LayoutParams(0, -1, 1.0f);
        }
        if (tabWidth > 0) {
            return new LinearLayout.LayoutParams(tabWidth, -1);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
        params.leftMargin = dp(4);
        params.rightMargin = dp(4);
        return params;
    }

    /**
     * Without a context the value comes back unscaled as pixels. At density 2.75, 24 becomes 66.
     */
    private int dp(int value) {
        if (getContext() == null) {
            return value;
        }
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the tab views match the category count, then lays them out. Four or fewer categories
     * fill the row with no side padding. More categories scroll, with 24dp scroller padding and
     * tabs a fifth of the viewport wide.
     */
    private void ensureCategoryTabs() {
        if (this.rankCategoryTabs == null) {
            return;
        }
        // Tabs are removed from the end and added at the end, so each tab's click index, fixed
        // when it is created, stays equal to its position.
        while (this.categoryTabs.size() > this.categories.size()) {
            TextView view = this.categoryTabs.remove(this.categoryTabs.size() - 1);
            this.rankCategoryTabs.removeView(view);
        }
        while (this.categoryTabs.size() < this.categories.size()) {
            TextView view = createCategoryTab(this.categoryTabs.size());
            this.categoryTabs.add(view);
            this.rankCategoryTabs.addView(view);
        }
        boolean fillMode = this.categories.size() <= 4;
        int padding = fillMode ? 0 : dp(24);
        HorizontalScrollView horizontalScrollView = this.rankCategoryScroller;
        if (horizontalScrollView != null) {
            horizontalScrollView.setPadding(padding, 0, padding, 0);
            this.rankCategoryScroller.setClipToPadding(true);
            this.rankCategoryScroller.setHorizontalFadingEdgeEnabled(false);
        }
        ViewGroup.LayoutParams layoutParams = this.rankCategoryTabs.getLayoutParams();
        layoutParams.width = fillMode ? -1 : -2;
        this.rankCategoryTabs.setLayoutParams(layoutParams);
        this.rankCategoryTabs.setWeightSum(fillMode ? this.categories.size() : 0.0f);
        int tabWidth = resolveScrollableTabWidth();
        for (TextView text : this.categoryTabs) {
            text.setMinWidth(fillMode ? 0 : dp(58));
            int textPadding = dp(fillMode ? 2 : 10);
            text.setPadding(textPadding, 0, textPadding, 0);
            text.setLayoutParams(createCategoryTabLayout(fillMode, tabWidth));
        }
        // When the scroller is not yet measured, the tabs were sized by content. Follow-up work is
        // posted so it runs after this call, when a width may be known.
        if (!fillMode && tabWidth == 0 && this.rankCategoryScroller != null) {
            this.rankCategoryScroller.post(new RankTaskRunnable(this, 3));
        }
    }

    /**
     * Concatenates the videos of sections whose item type is 3, 4 or 0, in section order, and
     * skips other types and null sections. More than 20 results are cut to the first 20 in a new
     * list; null input gives an empty list.
     */
    private List<Video> extractVideos(List<Videos> sections) {
        List<Video> videos = new ArrayList<>();
        if (sections != null) {
            for (Videos section : sections) {
                if (section != null && section.getVideos() != null) {
                    int type = section.getItemType();
                    if (type == 3 || type == 4 || type == 0) {
                        videos.addAll(section.getVideos());
                    }
                }
            }
            if (videos.size() > 20) {
                return new ArrayList<>(videos.subList(0, 20));
            }
        }
        return videos;
    }

    /**
     * Matches by id when the old id is positive, and by title only for the id-0 entry. If the old
     * id is gone from the new list, the result is position 0.
     */
    private int findCategoryIndex(int typeId, String name) {
        for (int i = 0; i < this.categories.size(); i++) {
            TextIndexPair category = this.categories.get(i);
            if (category != null && ((typeId > 0 && category.index == typeId) || (typeId == 0 && TextUtils.equals(category.text, name)))) {
                return i;
            }
        }
        return 0;
    }

    private int findTypeId(List<VodType> types, String[] includes, String[] excludes) {
        if (types == null || includes == null) {
            return 0;
        }
        for (VodType type : types) {
            if (type != null && !TextUtils.isEmpty(type.getList_name())) {
                String name = type.getList_name();
                if (!containsAny(name, excludes) && containsAny(name, includes)) {
                    return type.getList_id();
                }
            }
        }
        return 0;
    }

    /**
     * For example week with type 0 gives "rank_v3_week_0_week", so each period and category pair
     * has its own cache entry.
     */
    private String getCacheKey() {
        return "rank_v3_" + this.period + "_" + getCurrentTypeId() + "_" + resolveOrder();
    }

    private String getCurrentCategoryTitle() {
        return (this.selectedCategoryIndex < 0 || this.selectedCategoryIndex >= this.categories.size()) ? "" : this.categories.get(this.selectedCategoryIndex).text;
    }

    /**
     * Clamps to 0 when the index is out of range or the stored id is negative, so 0 is the
     * fallback the request and the cache key receive.
     */
    private int getCurrentTypeId() {
        if (this.selectedCategoryIndex < 0 || this.selectedCategoryIndex >= this.categories.size()) {
            return 0;
        }
        return Math.max(this.categories.get(this.selectedCategoryIndex).index, 0);
    }

    /**
     * Looks up a platform dimension by name in the android package and returns 0 when there is no
     * context or the resource is missing.
     */
    private int getSystemBarSize(String name) {
        if (getContext() == null) {
            return 0;
        }
        int resourceId = getContext().getResources().getIdentifier(name, "dimen", "android");
        return resourceId <= 0 ? 0 : getContext().getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Returning true intercepts the gesture from the list. Only a qualifying horizontal MOVE, and
     * the events after it in the same gesture, return true.
     */
    private boolean handleRankSwipeTouch(@NonNull MotionEvent event, int touchSlop) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the origin and returns false, so the list still gets normal
                // taps and scrolls.
                this.rankSwipeDownX = event.getX();
                this.rankSwipeDownY = event.getY();
                this.rankSwipeHandled = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (this.rankSwipeHandled) {
                    return this.rankSwipeHandled;
                }
                // A disabled list means a switch is already loading, so swipes are ignored until
                // renderRank or restoreRankList enables it again.
                if (this.rankRecyclerView == null || !this.rankRecyclerView.isEnabled()) {
                    return false;
                }
                float deltaX = event.getX() - this.rankSwipeDownX;
                float deltaY = event.getY() - this.rankSwipeDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // At a 132px threshold, dx -150 and dy 100 pass both tests (150 ≥ 132 and 150 >
                // 115) and move to the next category.
                if (absDeltaX < touchSlop || absDeltaX <= absDeltaY * RANK_SWIPE_VERTICAL_RATIO) {
                    return false;
                }
                // Set once the switch fires, so the remaining MOVE events of the same gesture return
                // true and are consumed without firing a second switch. A finger moving left
                // (negative dx) moves to the next category.
                this.rankSwipeHandled = switchRankCategoryBySwipe(deltaX < 0.0f ? 1 : -1);
                return this.rankSwipeHandled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetRankSwipeState();
                return false;
            // Other actions, such as extra pointers, keep the current result so a gesture that
            // already switched stays intercepted.
            default:
                return this.rankSwipeHandled;
        }
    }

    private boolean isRankViewReady() {
        return isAdded() && getView() != null && this.rankRecyclerView != null && this.rankEmptyText != null;
    }

    /**
     * Starts from the platform status and navigation bar dimensions and prefers the real window
     * insets when they are available. It then asks for a fresh insets dispatch so the root
     * listener gets live values.
     */
    private void runApplyInsetsFromView(View root) {
        int statusTop = getSystemBarSize("status_bar_height");
        int navBottom = getSystemBarSize("navigation_bar_height");
        if (root.getRootWindowInsets() != null) {
            WindowInsets insets = root.getRootWindowInsets();
            statusTop = insets.getSystemWindowInsetTop();
            navBottom = insets.getSystemWindowInsetBottom();
        }
        applyRankInsets(statusTop, navBottom);
        root.requestApplyInsets();
    }

    private void runBindPeriodClick(String value, View ignoredView) {
        // Tapping the period already selected does nothing, so it starts no reload.
        if (TextUtils.equals(this.period, value)) {
            return;
        }
        this.period = value;
        updatePeriodViews();
        refreshRankWithTransition();
    }

    private void runSelectCategory(int position, View ignoredView) {
        selectCategory(position);
    }

    private void runScrollToTopClick(View ignoredView) {
        // Hides the button at once instead of waiting for the scroll listener to see the offset
        // drop.
        this.rankRecyclerView.smoothScrollToPosition(0);
        setBackTopVisible(false);
    }

    private void runUpdateCategoryViews() {
        updateCategoryViews(false);
    }

    private void runMoveCategoryIndicator() {
        moveCategoryIndicator(false);
    }

    /**
     * Runs after the fade-out. If another switch bumped the sequence meanwhile, this one is
     * abandoned and only the newest request loads.
     */
    private void runRefreshRankIfCurrent(int requestSeq) {
        if (requestSeq != this.rankRequestSeq) {
            return;
        }
        scrollRankToTop();
        requestRank(true, requestSeq);
    }

    private void runApplyRankInsets() {
        applyRankInsets(this.lastTopInset, this.lastBottomInset);
    }

    /**
     * A valid cached result renders directly. Otherwise the request falls through to the network
     * under the same sequence and cache key.
     */
    private void runRequestRankResult(int requestSeq, boolean animate, String cacheKey, List cachedSections) {
        if (requestSeq != this.rankRequestSeq) {
            return;
        }
        if (cachedSections != null && !cachedSections.isEmpty()) {
            renderRank(extractVideos(cachedSections), animate);
        } else {
            requestRankFromNetwork(animate, requestSeq, cacheKey);
        }
    }

    /**
     * Fade-out end action: the button is set to GONE (8) only if no show was requested while the
     * fade ran.
     */
    private void runHideBackTopButton() {
        if (!this.backTopVisible && this.rankBackTopButton != null) {
            this.rankBackTopButton.setVisibility(8);
        }
    }

    private void runSyncCategoryIndicator() {
        if (this.rankCategoryTabs == null || this.rankCategoryIndicator == null) {
            return;
        }
        moveCategoryIndicator(false);
    }

    /**
     * Moves the indicator now and posts another pass, since tab positions can still change in a
     * later layout.
     */
    private void runSyncIndicatorAfterLayout(LinearLayout layout) {
        if (this.rankCategoryTabs == null || this.rankCategoryIndicator == null) {
            return;
        }
        moveCategoryIndicator(false);
        layout.post(new RankTaskRunnable(this, 2));
    }

    private void runMoveCategoryIndicatorDelayed() {
        moveCategoryIndicator(false);
    }

    private void runMoveCategoryIndicatorAfterScroll() {
        moveCategoryIndicator(false);
    }

    /**
     * Returns early when the selected index has no tab yet. An unmeasured tab posts a retry
     * instead of placing the indicator at a wrong spot.
     */
    private void moveCategoryIndicator(boolean animate) {
        if (this.rankCategoryTabs == null || this.rankCategoryIndicator == null || this.selectedCategoryIndex >= this.categoryTabs.size()) {
            return;
        }
        TextView selectedText = this.categoryTabs.get(this.selectedCategoryIndex);
        if (selectedText.getWidth() == 0) {
            this.rankCategoryTabs.post(new RankTaskRunnable(this, 5));
            return;
        }
        int targetScrollX = resolveCategoryScrollX(selectedText);
        if (this.rankCategoryScroller != null) {
            if (animate) {
                this.rankCategoryScroller.smoothScrollTo(targetScrollX, 0);
            } else {
                this.rankCategoryScroller.scrollTo(targetScrollX, 0);
            }
        }
        // Uses the target scrollX, not the current one, because an animated smooth scroll has not
        // arrived there yet.
        float target = calculateCategoryIndicatorTarget(selectedText, targetScrollX);
        this.rankCategoryIndicator.animate().cancel();
        if (animate) {
            this.rankCategoryIndicator.animate().translationX(target).setDuration(180L).start();
            syncCategoryIndicatorAfterScroll();
        } else {
            this.rankCategoryIndicator.setTranslationX(target);
        }
    }

    /**
     * Each switch gets a new sequence. The list is disabled, which also blocks swipes, and fades
     * to 0.72 over 120ms. The end action gets this sequence so later work can be checked against
     * the current one.
     */
    private void refreshRankWithTransition() {
        int seq = this.rankRequestSeq + 1;
        this.rankRequestSeq = seq;
        setBackTopVisible(false);
        this.rankRecyclerView.setEnabled(false);
        this.rankRecyclerView.animate().cancel();
        this.rankRecyclerView.animate().alpha(RANK_SWITCH_FADE_ALPHA).setDuration(120L).withEndAction(new androidx.core.content.res.a_2(seq, 3, this)).start();
    }

    /**
     * Re-enables the list and replaces the adapter items in place, then shows the empty text
     * (VISIBLE 0) only when there are no videos, otherwise GONE (8). It scrolls to the top before
     * and after the change so the new list opens at its first row.
     */
    private void renderRank(List<Video> videos, boolean animate) {
        this.rankRecyclerView.setEnabled(true);
        this.rankRecyclerView.animate().cancel();
        this.currentRankSignature = buildRankSignature(videos);
        scrollRankToTop();
        ArrayList<Video> items = this.adapter.items;
        items.clear();
        if (videos != null) {
            items.addAll(videos);
        }
        this.adapter.notifyDataSetChanged();
        boolean empty = videos == null || videos.isEmpty();
        this.rankEmptyText.setVisibility(empty ? 0 : 8);
        this.rankEmptyText.animate().alpha(empty ? 1.0f : 0.0f).setDuration(160L).start();
        if (this.rankRecyclerView != null) {
            scrollRankToTop();
            // Animated renders resume from the fade alpha so the switch looks continuous; others
            // snap to full opacity.
            this.rankRecyclerView.setAlpha(animate ? RANK_SWITCH_FADE_ALPHA : 1.0f);
            this.rankRecyclerView.setTranslationY(0.0f);
            if (animate) {
                this.rankRecyclerView.animate().alpha(1.0f).setDuration(180L).start();
            }
        }
        setBackTopVisible(false);
        this.rankRecyclerView.post(new RankTaskRunnable(this, 4));
    }

    private void reportRankError(Throwable throwable) {
        // The report names the period, type id, category title and order so the failing request
        // can be identified.
        if (getContext() == null || throwable == null) {
            return;
        }
        String detailMessage = "排行榜加载失败: period=" + this.period + ", type_id=" + getCurrentTypeId() + ", category=" + getCurrentCategoryTitle() + ", order=" + resolveOrder();
        CrashReporter.reportHandledError(getContext().getApplicationContext(), "api_error", "Jww.Vod.Rank", detailMessage, throwable);
    }

    private void requestRank(boolean animate, int requestSeq) {
        // A pending network result for the old selection is dropped before the new request starts.
        if (this.videosDisposable != null && !this.videosDisposable.isDisposed()) {
            this.videosDisposable.dispose();
        }
        String cacheKey = getCacheKey();
        List<Videos> cachedSections = null;
        if (cacheKey != null) {
            TimedListBatch entry = VideoPageCache.cache.get(cacheKey);
            // Only a valid entry with items is used, copied so later changes to the cache entry do
            // not reach this list.
            if (VideoPageCache.isCacheValid(entry) && entry.items != null) {
                cachedSections = new ArrayList<>(entry.items);
            }
        }
        if (cachedSections != null && !cachedSections.isEmpty()) {
            renderRank(extractVideos(cachedSections), animate);
            return;
        }
        // On a cache miss, the key and a callback carrying the sequence and animate flag go to
        // VideoPageCache.executor, off the calling thread.
        RankListCallback callback = new RankListCallback(requestSeq, this, cacheKey, animate);
        VideoPageCache.executor.execute(new androidx.constraintlayout.motion.widget.a_2(cacheKey, callback, 23));
    }

    private void requestRankFromNetwork(boolean animate, int requestSeq, String cacheKey) {
        // When App.checkProxyAndStart() returns true, no request is sent, and the list is made
        // usable again instead of staying faded and disabled.
        if (App.checkProxyAndStart()) {
            restoreRankList();
            return;
        }
        // Asks for 20 items of the current type in the order mapped from the period, with results
        // delivered on the main thread.
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().rank("Jww.Vod.Rank", getCurrentTypeId(), 20, resolveOrder()).retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new RankObserver(requestSeq, this, cacheKey, animate));
    }

    private void requestTypes() {
        // Skips loading types under the same check as rank requests, leaving the current
        // categories in place.
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<List<VodType>> observable = NetworkManager.INSTANCE.getApi().vodType("Jww.Vod.VodType", 0).retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new FragmentResultObserver(this, 6));
    }

    private void resetDefaultCategories() {
        this.categories.clear();
        this.categories.add(new TextIndexPair("综合榜", 0));
    }

    private void resetRankSwipeState() {
        this.rankSwipeDownX = 0.0f;
        this.rankSwipeDownY = 0.0f;
        this.rankSwipeHandled = false;
    }

    /**
     * Uses 66dp when there is no activity or the bottom navigation is missing or not yet measured.
     */
    private int resolveBottomNavigationHeight() {
        if (getActivity() == null) {
            return dp(66);
        }
        View bottomNavigation = getActivity().findViewById(R.id.v6_bottom_navigation);
        return (bottomNavigation == null || bottomNavigation.getHeight() <= 0) ? dp(66) : bottomNavigation.getHeight();
    }

    /**
     * Centers the tab in the viewport, clamped to [0, tabs width minus viewport]. With viewport
     * 300, tabs 800 and a tab at 400 that is 100 wide, the target is 450 - 150 = 300. A tab at 20
     * clamps to 0.
     */
    private int resolveCategoryScrollX(TextView selectedText) {
        if (this.rankCategoryScroller == null || this.rankCategoryScroller.getWidth() == 0) {
            return 0;
        }
        int viewportWidth = this.rankCategoryScroller.getWidth() - this.rankCategoryScroller.getPaddingStart() - this.rankCategoryScroller.getPaddingEnd();
        int tabsWidth = this.rankCategoryTabs == null ? 0 : this.rankCategoryTabs.getWidth();
        int maxScrollX = Math.max(0, tabsWidth - viewportWidth);
        int targetScrollX = selectedText.getLeft() + (selectedText.getWidth() / 2) - (viewportWidth / 2);
        return Math.max(0, Math.min(targetScrollX, maxScrollX));
    }

    /**
     * Any value other than day or month maps to week.
     */
    private String resolveOrder() {
        return TextUtils.equals(this.period, PERIOD_DAY) ? PERIOD_DAY : TextUtils.equals(this.period, PERIOD_MONTH) ? PERIOD_MONTH : PERIOD_WEEK;
    }

    /**
     * Returns 0 until the scroller is measured. A 1000px viewport gives 200px tabs, and narrow
     * screens are held at 58dp or more.
     */
    private int resolveScrollableTabWidth() {
        if (this.rankCategoryScroller == null || this.rankCategoryScroller.getWidth() <= 0) {
            return 0;
        }
        int viewportWidth = this.rankCategoryScroller.getWidth() - this.rankCategoryScroller.getPaddingStart() - this.rankCategoryScroller.getPaddingEnd();
        return Math.max(dp(58), viewportWidth / 5);
    }

    /**
     * How much of the status bar lies over this window. A 80px status bar with the window at y 0
     * gives 80, and with the window already starting at y 80 it gives 0.
     */
    private int resolveTopInsetOverlap(int statusTop) {
        if (statusTop <= 0 || this.rankHeader == null || this.rankHeader.getRootView() == null) {
            return 0;
        }
        int[] rootLocation = new int[2];
        this.rankHeader.getRootView().getLocationOnScreen(rootLocation);
        return Math.max(0, statusTop - Math.max(0, rootLocation[1]));
    }

    private void restoreRankList() {
        if (this.rankRecyclerView == null) {
            return;
        }
        this.rankRecyclerView.setEnabled(true);
        // Brings back full opacity when a load ends without a render, undoing the switch fade.
        this.rankRecyclerView.animate().cancel();
        this.rankRecyclerView.animate().alpha(1.0f).setDuration(120L).start();
    }

    private void scrollRankToTop() {
        // scrollToPositionWithOffset also resets a partial offset of the first row, which a plain
        // scrollToPosition can leave.
        if (this.layoutManager != null) {
            this.layoutManager.scrollToPositionWithOffset(0, 0);
        } else if (this.rankRecyclerView != null) {
            this.rankRecyclerView.scrollToPosition(0);
        }
    }

    private void selectCategory(int position) {
        // Out-of-range positions and the current selection are ignored, so repeated taps do not
        // reload.
        if (position < 0 || position >= this.categories.size() || this.selectedCategoryIndex == position) {
            return;
        }
        this.selectedCategoryIndex = position;
        updateCategoryViews(true);
        refreshRankWithTransition();
    }

    private void setBackTopVisible(boolean visible) {
        // Does nothing when the state is unchanged, so repeated scroll callbacks do not restart
        // the animation.
        if (this.rankBackTopButton == null || this.backTopVisible == visible) {
            return;
        }
        this.backTopVisible = visible;
        if (visible) {
            this.rankBackTopButton.setVisibility(0);
            this.rankBackTopButton.setScaleX(0.85f);
            this.rankBackTopButton.setScaleY(0.85f);
            this.rankBackTopButton.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(160L).start();
        } else {
            this.rankBackTopButton.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).translationY(dp(8)).setDuration(140L).withEndAction(new RankTaskRunnable(this, 1)).start();
        }
    }

    /**
     * Direction 1 moves to the next tab and -1 to the previous. There is no wrap at either end,
     * and false lets the gesture continue as a normal scroll.
     */
    private boolean switchRankCategoryBySwipe(int direction) {
        if (direction == 0 || this.categories.size() <= 1) {
            return false;
        }
        int nextIndex = this.selectedCategoryIndex + direction;
        if (nextIndex < 0 || nextIndex >= this.categories.size()) {
            return false;
        }
        selectCategory(nextIndex);
        return true;
    }

    private void syncCategoryIndicatorAfterLayout() {
        if (this.rankCategoryTabs == null || this.rankCategoryIndicator == null) {
            return;
        }
        this.rankCategoryTabs.post(new RunnableDispatcher(this, this.rankCategoryTabs, 6));
    }

    private void syncCategoryIndicatorAfterScroll() {
        if (this.rankCategoryTabs == null) {
            return;
        }
        // Two later passes at 240 and 360ms, after the 180ms slide, place the indicator again once
        // the smooth scroll has settled.
        this.rankCategoryTabs.postDelayed(new RankTaskRunnable(this, 6), 240L);
        this.rankCategoryTabs.postDelayed(new RankTaskRunnable(this, 7), 360L);
    }

    /**
     * Shows the button once the list has scrolled more than its own height or 480dp, whichever is
     * larger. A 1800px list at density 3 uses max(1800, 1440) = 1800.
     */
    private void updateBackTopButton() {
        if (!isRankViewReady()) {
            return;
        }
        boolean shouldShow = false;
        RecyclerView recyclerView = this.rankRecyclerView;
        AppCompatImageButton appCompatImageButton = this.rankBackTopButton;
        if (recyclerView != null && appCompatImageButton != null) {
            int threshold = Math.max(recyclerView.getHeight(), FabAnimationUtils.dpToPx(480, appCompatImageButton));
            shouldShow = recyclerView.computeVerticalScrollOffset() > threshold;
        }
        setBackTopVisible(shouldShow);
    }

    /**
     * Keeps the user's selection across a rebuild by matching the old id, or the title for id 0.
     * It reloads only if the selection changed, for example when the selected type disappeared and
     * the index fell back to 0.
     */
    private void updateCategoryIds(List<VodType> types) {
        int currentTypeId = getCurrentTypeId();
        String currentTitle = getCurrentCategoryTitle();
        ArrayList<TextIndexPair> newCategories = buildCategories(types);
        if (newCategories.isEmpty()) {
            return;
        }
        this.categories.clear();
        this.categories.addAll(newCategories);
        this.selectedCategoryIndex = findCategoryIndex(currentTypeId, currentTitle);
        updateCategoryViews(false);
        if (currentTypeId != getCurrentTypeId() || !TextUtils.equals(currentTitle, getCurrentCategoryTitle())) {
            refreshRankWithTransition();
        }
    }

    /**
     * The flag picks an animated indicator move. When it is false the indicator snaps and an extra
     * post-layout sync is queued.
     */
    private void updateCategoryViews(boolean haptic) {
        if (!isRankViewReady()) {
            return;
        }
        if (this.selectedCategoryIndex >= this.categories.size()) {
            this.selectedCategoryIndex = 0;
        }
        ensureCategoryTabs();
        for (int i = 0; i < this.categoryTabs.size(); i++) {
            TextView text = this.categoryTabs.get(i);
            text.setText(this.categories.get(i).text);
            boolean selected = i == this.selectedCategoryIndex;
            text.setTextColor(ContextCompat.getColor(text.getContext(), selected ? 2131101158 : R.color.textColorPrimary));
            text.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", 0));
            text.setTextSize(2, selected ? 12.9f : 12.3f);
            text.animate().scaleX(1.0f).scaleY(1.0f).setDuration(160L).start();
        }
        moveCategoryIndicator(haptic);
        if (!haptic) {
            syncCategoryIndicatorAfterLayout();
        }
    }

    /**
     * Needs all three period views and the subtitle bound. The subtitle follows the period, and
     * any value other than day or month gets the week text.
     */
    private void updatePeriodViews() {
        if (this.rankPeriodDay == null || this.rankPeriodWeek == null || this.rankPeriodMonth == null || this.rankSubtitle == null) {
            return;
        }
        bindPeriodState(this.rankPeriodDay, TextUtils.equals(this.period, PERIOD_DAY));
        bindPeriodState(this.rankPeriodWeek, TextUtils.equals(this.period, PERIOD_WEEK));
        bindPeriodState(this.rankPeriodMonth, TextUtils.equals(this.period, PERIOD_MONTH));
        if (TextUtils.equals(this.period, PERIOD_DAY)) {
            this.rankSubtitle.setText("今日热门内容");
        } else if (TextUtils.equals(this.period, PERIOD_MONTH)) {
            this.rankSubtitle.setText("本月热门内容");
        } else {
            this.rankSubtitle.setText("本周热门内容");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.v6_fragment_rank;
    }

    @Override
    public void initView() {
        // The default category must exist before updateCategoryViews builds the first tab.
        resetDefaultCategories();
        this.adapter = new VideoRankAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.layoutManager = linearLayoutManager;
        this.rankRecyclerView.setLayoutManager(linearLayoutManager);
        this.rankRecyclerView.setAdapter(this.adapter);
        // With the item animator off, notifyDataSetChanged swaps rows without the default change
        // animation, leaving animateVisibleItems to handle entry effects.
        this.rankRecyclerView.setItemAnimator(null);
        this.rankRecyclerView.addOnScrollListener(new RankScrollListener(this));
        attachRankSwipeSwitch();
        this.rankBackTopButton.setOnClickListener(new DialogClickListener2(7, this));
        bindPeriodClick(this.rankPeriodDay, PERIOD_DAY);
        bindPeriodClick(this.rankPeriodWeek, PERIOD_WEEK);
        bindPeriodClick(this.rankPeriodMonth, PERIOD_MONTH);
        updatePeriodViews();
        updateCategoryViews(false);
        this.rankCategoryTabs.post(new RankTaskRunnable(this, 0));
        applyAdaptiveSystemInsets();
        // Types are requested when the cache is empty or stale, even if stale cached types were
        // just shown.
        if (!applyCachedTypes() || VodTypeRankCache.isCacheStale()) {
            requestTypes();
        }
        // Pre-increment, so this first request already holds the current sequence value.
        requestRank(false, ++this.rankRequestSeq);
    }

    @Override
    public void onDestroyView() {
        // Bumping the sequence first makes any callback that arrives after destruction fail the
        // current-sequence checks.
        this.rankRequestSeq++;
        if (this.videosDisposable != null && !this.videosDisposable.isDisposed()) {
            this.videosDisposable.dispose();
        }
        if (this.typeDisposable != null && !this.typeDisposable.isDisposed()) {
            this.typeDisposable.dispose();
        }
        cancelRankUiWork();
        super.onDestroyView();
    }
}
