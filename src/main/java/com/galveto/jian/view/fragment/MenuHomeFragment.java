/*
 * Builds the home screen's tabbed pager and its rotating header subtitle. Tabs come from cached
 * video types at startup: a fixed recommendation tab first, then one tab per non-null type. A
 * network fetch can later replace them, but only when the new list's signature string differs from
 * the bound one. The subtitle picks a string array by Gregorian holiday, lunar festival, weekend
 * or time of day, and draws a random line from it. That line is cached in SharedPreferences under
 * a date, bucket, array and 10-minute-slot key. The fragment re-resolves the subtitle on resume
 * and through a runnable posted on a main-looper handler, which pause and destroy cancel.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.icu.util.ChineseCalendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.VodType;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.VodTypeRankCache;
import com.galveto.jian.view.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import api.NetworkManager;

import pager.FragmentTabAdapter;
import pager.HomePagerCreator;
import pager.HomePagerItem;
import pager.PageList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@Route(path = "/menu/home")
public class MenuHomeFragment extends BaseFragment {
    /**
     * The preferences file holds two values: the key the cached line was chosen under, and the
     * line itself.
     */
    private static final String HOME_COPY_PREF = "home_header_copy";
    private static final String KEY_HOME_COPY_CACHE = "cache";
    private static final String KEY_HOME_COPY_TEXT = "text";
    /**
     * Length of one slot in minutes; at 14:37 the slot is (14*60+37)/10 = 87.
     */
    private static final int HOME_COPY_ROTATION_MINUTES = 10;
    @BindView(R.id.home_header_subtitle)
    TextView homeHeaderSubtitle;
    @BindView(R.id.main_tabLayout)
    SmartTabLayout mainSmartTabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mainViewPager;
    private HomePagerCreator creator;
    private FragmentTabAdapter adapter;
    /**
     * Signature of the list currently bound to the pager; bindVodTypes compares against it to skip
     * rebuilding for an identical list.
     */
    private String lastBoundTypeSignature = "";
    /**
     * Last text shown, so an unchanged resolution does not replay the fade-in animation.
     */
    private String lastHomeHeaderSubtitle = "";
    /**
     * Bound to the main looper so the posted refresh runs on the UI thread, where it may touch
     * views.
     */
    private final Handler homeHeaderHandler = new Handler(Looper.getMainLooper());
    private final Runnable homeHeaderRefreshRunnable = new PlaybackRunnable(this, 5);

    // Entry points for the listener and runnable classes of this package.
    public static void refreshHomeTabStyles(MenuHomeFragment fragment) {
        fragment.updateHomeTabStylesSafely();
    }

    public static Handler getHomeHeaderHandler(MenuHomeFragment fragment) {
        return fragment.homeHeaderHandler;
    }

    public static void applyVodTypes(MenuHomeFragment fragment, List list) {
        fragment.bindVodTypes(list);
    }

    public static void refreshHomeHeaderSubtitle(MenuHomeFragment fragment) {
        fragment.updateHomeHeaderSubtitle();
    }

    public static void applyHomeTabStyles(MenuHomeFragment fragment, int position) {
        fragment.updateHomeTabStyles(position);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void initView() {
        updateHomeHeaderSubtitle();
        List<VodType> cachedTypes = VodTypeRankCache.getCachedVodTypes();
        // Built even for a null or empty cache, in which case the pager holds only the
        // recommendation tab.
        creator = createHomePagerCreator(cachedTypes);
        if (cachedTypes != null && !cachedTypes.isEmpty()) {
            // Recording the cached list's signature means a fetch returning the same list leaves
            // the adapter in place.
            lastBoundTypeSignature = buildVodTypeSignature(cachedTypes);
        }
        adapter = new FragmentTabAdapter(getChildFragmentManager(), creator.items);
        mainViewPager.setScroll(true);
        mainViewPager.setAdapter(adapter);
        mainSmartTabLayout.setViewPager(mainViewPager);
        mainViewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        mainSmartTabLayout.post(new FragmentTaskRunnable(2, this));

        // checkProxyAndStart is always called first; the fetch only runs when it returns false and
        // the cache is null, empty or stale.
        if (!App.checkProxyAndStart() && (cachedTypes == null || cachedTypes.isEmpty() || VodTypeRankCache.isCacheStale())) {
            Observable<List<VodType>> mObservable = NetworkManager.INSTANCE.getApi().vodType("Jww.Vod.VodType", 1)
                    .retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));
            // The main-thread scheduler is handed to RxSchedulers so the result observer can bind
            // tabs to views.
            RxSchedulers.applySchedulers(
                    AndroidSchedulers.mainThread(), mObservable)
                    .subscribe(new FragmentResultObserver(this, 5));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHomeHeaderSubtitle();
        // Removing before posting keeps at most one refresh pending when onResume runs repeatedly;
        // the first one fires after 60 seconds.
        homeHeaderHandler.removeCallbacks(this.homeHeaderRefreshRunnable);
        homeHeaderHandler.postDelayed(this.homeHeaderRefreshRunnable, 60_000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No refreshes while the fragment is paused; onResume schedules again.
        homeHeaderHandler.removeCallbacks(this.homeHeaderRefreshRunnable);
    }

    @Override
    public void onDestroy() {
        homeHeaderHandler.removeCallbacks(this.homeHeaderRefreshRunnable);
        super.onDestroy();
    }

    private void updateHomeHeaderSubtitle() {
        Context context = getContext();
        // The view field is null once bindings are cleared, and the context is null when detached;
        // either way nothing is shown.
        if (context == null || homeHeaderSubtitle == null) {
            return;
        }
        String sign = resolveHomeHeaderSubtitle(context);
        // resolveHomeHeaderSubtitle returns the cached line within the same key, so this usually
        // stops here between slot changes.
        if (TextUtils.equals(lastHomeHeaderSubtitle, sign)) {
            return;
        }
        lastHomeHeaderSubtitle = sign;
        bindHomeHeaderSubtitle(sign);
    }

    private void bindVodTypes(List<VodType> vodTypes) {
        // A null or empty result keeps the current tabs; a null creator means initView has not run
        // yet.
        if (vodTypes == null || vodTypes.isEmpty() || creator == null) {
            return;
        }
        String nextSignature = buildVodTypeSignature(vodTypes);
        if (TextUtils.equals(lastBoundTypeSignature, nextSignature)) {
            return;
        }
        lastBoundTypeSignature = nextSignature;
        // The creator is replaced before the view check, and the signature is updated as well.
        creator = createHomePagerCreator(vodTypes);
        if (adapter == null || mainViewPager == null || mainSmartTabLayout == null) {
            return;
        }
        // A fresh adapter is set rather than updating the old one, so the tab layout rebuilds from
        // the new item list.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), creator.items);
        mainViewPager.setAdapter(adapter);
        mainSmartTabLayout.setViewPager(mainViewPager);
        mainSmartTabLayout.post(new FragmentTaskRunnable(2, this));
    }

    private HomePagerCreator createHomePagerCreator(List<VodType> vodTypes) {
        Context context = getContext();
        int pageSize = PageList.DEFAULT_PAGE_SIZE;
        HomePagerCreator targetCreator = new HomePagerCreator(context);
        Bundle mainArgs = new Bundle();
        // The first tab is always the main fragment with empty arguments, so tab i>0 maps to the
        // (i-1)th non-null type.
        HomePagerItem mainItem = new HomePagerItem("推荐", HomeMainFragment.class.getName(), mainArgs);
        targetCreator.items.add(mainItem);
        if (vodTypes != null && !vodTypes.isEmpty()) {
            for (VodType vodType : vodTypes) {
                if (vodType == null) {
                    continue;
                }
                String itemTitle = vodType.getList_name();
                Bundle itemArgs = new Bundle();
                // Each type tab carries its id, name and virtual key as arguments for the videos
                // fragment.
                itemArgs.putInt("LIST_ID", vodType.getList_id());
                itemArgs.putString("LIST_NAME", vodType.getList_name());
                itemArgs.putString("VIRTUAL_KEY", vodType.getList_virtual_key());
                HomePagerItem item = new HomePagerItem(itemTitle, HomeVideosFragment.class.getName(), itemArgs);
                targetCreator.items.add(item);
            }
        }
        return targetCreator;
    }

    /**
     * Order-sensitive, so reordering counts as a change; id 3, key "mv", name "Movies" gives
     * "3:mv:Movies|", and null fields append as "null".
     */
    private String buildVodTypeSignature(List<VodType> vodTypes) {
        StringBuilder builder = new StringBuilder();
        for (VodType vodType : vodTypes) {
            if (vodType == null) {
                continue;
            }
            builder.append(vodType.getList_id())
                    .append(':')
                    .append(vodType.getList_virtual_key())
                    .append(':')
                    .append(vodType.getList_name())
                    .append('|');
        }
        return builder.toString();
    }

    private void bindHomeHeaderSubtitle(String subtitle) {
        // Cancelling first makes a new text restart the fade from zero instead of continuing an
        // older animation.
        homeHeaderSubtitle.animate().cancel();
        homeHeaderSubtitle.setText(subtitle);
        homeHeaderSubtitle.setAlpha(0f);
        // The text starts 4dp low and slides up while fading in over 240 ms.
        homeHeaderSubtitle.setTranslationY(dp(4));
        homeHeaderSubtitle.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(240)
                .start();
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4dp at density 2.75 is 11.5,
        // which truncates to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private String resolveHomeHeaderSubtitle(Context context) {
        Calendar calendar = Calendar.getInstance();
        String timeBucket = resolveTimeBucket(calendar);
        int copyItemId = resolveCopyItemId(calendar);
        // At 08:05 on a plain weekday the key ends in "_morning_<morning array id>_48". It changes
        // at least every ten minutes and whenever the chosen array changes.
        String cacheKey = buildCopyDateKey(calendar)
                + "_" + timeBucket + "_" + copyItemId + "_" + getHomeCopyRotationSlot(calendar);
        SharedPreferences preferences = context.getSharedPreferences(HOME_COPY_PREF, Context.MODE_PRIVATE);
        String cachedText = preferences.getString(KEY_HOME_COPY_TEXT, "");
        // A hit needs both a matching key and non-empty stored text; otherwise a new line is drawn
        // and stored.
        if (cacheKey.equals(preferences.getString(KEY_HOME_COPY_CACHE, ""))
                && cachedText != null && cachedText.length() > 0) {
            return cachedText;
        }
        String[] options = context.getResources().getStringArray(copyItemId);
        // The previous line is passed in so the new draw tries to avoid repeating it.
        String nextText = selectHomeHeaderCopy(options, cachedText);
        preferences.edit()
                .putString(KEY_HOME_COPY_CACHE, cacheKey)
                .putString(KEY_HOME_COPY_TEXT, nextText)
                .apply();
        return nextText;
    }

    private int getHomeCopyRotationSlot(Calendar calendar) {
        // Result ranges from 0 (00:00–00:09) to 143 (23:50–23:59).
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / HOME_COPY_ROTATION_MINUTES;
    }

    private String resolveTimeBucket(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 6–10 are morning, 11–17 day, and 18–23 and 0–5 night.
        if (hour >= 6 && hour < 11) {
            return "morning";
        }
        return hour >= 11 && hour < 18 ? "day" : "night";
    }

    private String buildCopyDateKey(Calendar calendar) {
        // Formats in the default time zone, matching Calendar.getInstance(), so the date part
        // agrees with the hour used for the bucket.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(calendar.getTimeInMillis()));
    }

    // Fixed dates first, then floating holidays, then the lunar calendar, then weekday and time of day.
    private int resolveCopyItemId(Calendar calendar) {
        // Calendar.MONTH is zero-based, so 1 means January.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        if (month == 1 && day == 1) {
            return R.array.home_copy_new_year;
        }
        if (month == 5 && day == 20) {
            return R.array.home_copy_cn_520;
        }
        if (month == 2 && day == 14) {
            return R.array.home_copy_valentines_day;
        }
        if (month == 12 && day == 31) {
            return R.array.home_copy_new_year_eve;
        }
        // Covers the whole first week of October, not just the first day.
        if (month == 10 && day >= 1 && day <= 7) {
            return R.array.home_copy_national_day;
        }
        // (day-1)/7+1 is the week of the month; days 8–14 give 2, so this matches the second
        // Sunday of May.
        if (month == 5 && weekday == android.icu.util.Calendar.SUNDAY
                && ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1) == 2) {
            return R.array.home_copy_mothers_day;
        }
        // Days 15–21 give week 3, the third Sunday of June.
        if (month == 6 && weekday == android.icu.util.Calendar.SUNDAY
                && ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1) == 3) {
            return R.array.home_copy_fathers_day;
        }
        // Lunar festivals are only checked after every Gregorian date above has failed to match; 0
        // means none applied.
        int copyItemId = resolveLunarCopyItemId(calendar);
        if (copyItemId != 0) {
            return copyItemId;
        }
        // A weekend wins over time of day; weekday daytime falls through to the default array.
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
            return R.array.home_copy_weekend;
        }
        String timeBucket = resolveTimeBucket(calendar);
        if ("morning".equals(timeBucket)) {
            return R.array.home_copy_morning;
        }
        if ("night".equals(timeBucket)) {
            return R.array.home_copy_night;
        }
        return R.array.home_copy_default;
    }

    private int resolveLunarCopyItemId(Calendar calendar) {
        android.icu.util.Calendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        // Leap months are skipped so a repeated lunar month does not trigger its festival a second
        // time.
        if (lunar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1) {
            return 0;
        }
        // ICU's Chinese calendar MONTH is also zero-based.
        int lunarMonth = lunar.get(android.icu.util.Calendar.MONTH) + 1;
        int lunarDay = lunar.get(android.icu.util.Calendar.DAY_OF_MONTH);
        // The spring festival copy covers lunar days 1 to 6 of the first month.
        if (lunarMonth == 1 && lunarDay >= 1 && lunarDay <= 6) {
            return R.array.home_copy_spring_festival;
        }
        if (lunarMonth == 1 && lunarDay == 15) {
            return R.array.home_copy_lantern_festival;
        }
        if (lunarMonth == 5 && lunarDay == 5) {
            return R.array.home_copy_dragon_boat;
        }
        if (lunarMonth == 7 && lunarDay == 7) {
            return R.array.home_copy_qixi;
        }
        if (lunarMonth == 8 && lunarDay == 15) {
            return R.array.home_copy_mid_autumn;
        }
        return 0;
    }

    private String selectHomeHeaderCopy(String[] options, String previousText) {
        // An empty resource array falls back to a fixed line, so the subtitle is never blank.
        if (options.length == 0) {
            return "精选内容已就绪，开始一段轻松观影";
        }
        Random random = new Random();
        String selected = options[random.nextInt(options.length)];
        // With two or more options, up to four redraws are made while the draw equals the previous
        // line. With two options, the chance of still repeating is (1/2)^5 = 1/32.
        if (options.length != 1 && !TextUtils.isEmpty(previousText)) {
            for (int index = 0; index < 4 && TextUtils.equals(selected, previousText); index++) {
                selected = options[random.nextInt(options.length)];
            }
        }
        return selected;
    }

    @OnClick({R.id.search_edit, R.id.all_videos_text, R.id.player_records_text, R.id.like_records_text})
    public void onViewClicked(View view) {
        // Each id opens its own router path; any other id does nothing.
        switch (view.getId()) {
            case R.id.search_edit:
                ARouter.getInstance().build("/search/videos").navigation();
                break;
            case R.id.all_videos_text:
                ARouter.getInstance().build("/all/videos").navigation();
                break;
            case R.id.like_records_text:
                ARouter.getInstance().build("/like_records/videos").navigation();
                break;
            case R.id.player_records_text:
                ARouter.getInstance().build("/player_records/videos").navigation();
                break;
        }
    }

    /**
     * Reads the pager's current item, skipping the update when views have been cleared.
     */
    private void updateHomeTabStylesSafely() {
        if (mainViewPager != null && mainSmartTabLayout != null) {
            updateHomeTabStyles(mainViewPager.getCurrentItem());
        }
    }

    private void updateHomeTabStyles(int currentPosition) {
        if (mainSmartTabLayout == null) {
            return;
        }
        // Assumes the layout's first child is the ViewGroup holding one view per tab.
        ViewGroup tabStrip = (ViewGroup) mainSmartTabLayout.getChildAt(0);
        if (tabStrip == null) {
            return;
        }
        for (int index = 0; index < tabStrip.getChildCount(); index++) {
            View tabView = tabStrip.getChildAt(index);
            // Tab views without the home item text are left unstyled.
            TextView tabText = tabView.findViewById(R.id.tab_home_item);
            if (tabText == null) {
                continue;
            }
            boolean selected = index == currentPosition;
            // The selected tab is bolded and flagged selected; every other tab is reset to normal,
            // so stale highlighting is cleared.
            tabText.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
            tabText.setSelected(selected);
        }
    }
}
