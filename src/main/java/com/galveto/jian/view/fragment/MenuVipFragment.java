/*
 * Shows a screen with a search button, a loading indicator, a content container and a view pager
 * whose pages come from a PageList. initView configures the pager and refreshes App.appHost from
 * the newest stored entry for the current app version. It then makes the content visible and
 * passes the built pages to updateUiWithData. That method attaches a FragmentTabAdapter only when
 * pages exist and the fragment is still added.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.AppHost_;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.view.activity.ActivityClickListener;
import com.galveto.jian.view.view.NoScrollViewPager;

import pager.FragmentTabAdapter;
import pager.PageList;

@Route(path = "/menu/vip")
public class MenuVipFragment extends BaseFragment {

    /**
     * These fields are injected by id when MenuVipFragment_ViewBinding runs, and nulled again by
     * its unbind.
     */
    @BindView(2131298513)
    AppCompatImageView searchImageView;
    @BindView(2131298979)
    ProgressBar loadingIndicator;
    @BindView(2131296618)
    FrameLayout contentContainer;
    @BindView(2131298967)
    NoScrollViewPager viewPager;

    @Override
    public int getLayout() {
        return 2131493042;
    }

    public static void onSearchClicked(View v) {
        openSearch(v);
    }

    /**
     * Returns null when the fragment has no context, as before attach or after detach;
     * updateUiWithData treats null like an empty list.
     */
    private PageList buildPages() {
        if (getContext() == null) {
            return null;
        }

        PageList pages = new PageList(getContext());

        return pages;
    }

    /**
     * Ignores the view passed in and opens the /search/videos route through ARouter.
     */
    private static void openSearch(View v) {
        ARouter.getInstance().build("/search/videos").navigation();
    }

    private void updateUiWithData(PageList pages) {
        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        if (contentContainer != null) contentContainer.setVisibility(View.VISIBLE);
        if (viewPager != null) viewPager.setVisibility(View.VISIBLE);

        // With a null or empty list the pager gets no adapter, but it is still visible because
        // visibility was set above.
        if (pages != null && pages.size() > 0) {
            // getChildFragmentManager needs the fragment to be attached, so the adapter is only
            // built while isAdded is true.
            if (!isAdded()) {
                return;
            }
            FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), pages);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void initView() {
        viewPager.setScroll(true);
        viewPager.setOffscreenPageLimit(1);

        // Newest valid host stored for the current app version
        AppHost appHost = RxSchedulers.queryFor(AppHost.class).notNull(AppHost_.host).equal(AppHost_.error, false).equal(AppHost_.versionCode, App.appVersionCode).orderDesc(AppHost_.host_oid).build().findFirst();
        // When no row matches, findFirst gives null and the existing App.appHost is kept.
        if (appHost != null) App.appHost = appHost;

        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        if (contentContainer != null) contentContainer.setVisibility(View.VISIBLE);
        if (viewPager != null) viewPager.setVisibility(View.VISIBLE);

        // Pages are built and applied synchronously, so if a context is available the adapter is
        // already set when initView returns.
        updateUiWithData(buildPages());

        searchImageView.setOnClickListener(new ActivityClickListener(3));
    }
}
