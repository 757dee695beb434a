/*
 * Hosts a two-tab pager of download and completed-download fragments under a toolbar, and runs a
 * multi-select mode for them over an event bus. A SELECT_OPEN event arriving on the "onSelect" tag
 * enters the mode, and the fragment then redraws its options menu. The visible menu items depend
 * on isSelectMode and isDownFragmentSelect. Menu clicks and back presses post events on the same
 * tag, and most of them also leave select mode. The host must be an AppCompatActivity, since the
 * code casts to it to install the toolbar and invalidate the menu.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import bus.annotation.Subscribe;
import bus.annotation.Tag;
import bus.EventBus;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.base.SelectEvent;
import com.galveto.jian.view.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import pager.FragmentTabAdapter;
import pager.HomePagerCreator;
import pager.HomePagerItem;

@Route(path = "/fragment/down/main")
public class DownMainFragment extends BaseFragment {
    @BindView(R.id.main_smart_tab)
    SmartTabLayout mainSmartTabLayout;

    @BindView(R.id.main_ViewPage)
    NoScrollViewPager mainViewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FragmentTabAdapter adapter;

    private HomePagerCreator creator;

    private boolean isSelectMode = false;
    /**
     * Records the isDonw flag of the event that opened the current select mode; it decides whether
     * the download and pause items appear and is sent along with DELETE. It starts as true and
     * changes only when a SELECT_OPEN event is accepted.
     */
    private boolean isDownFragmentSelect = true;


    /**
     * These static entry points let other classes reach the private click handlers and the
     * select-mode flag when given the fragment instance.
     */
    public static boolean callMenuItemClick(DownMainFragment fragment, MenuItem item) {
        return fragment.dispatchMenuItemClick(item);
    }

    public static void callNavigationClick(DownMainFragment fragment, View view) {
        fragment.dispatchNavigationClick(view);
    }

    public static boolean isInSelectMode(DownMainFragment fragment) {
        return fragment.isSelectMode;
    }

    /**
     * Only clears the flag: it neither invalidates the menu nor posts SELECT_CLOSE, so the visible
     * items stay as they were until the menu is next prepared.
     */
    public static void clearSelectMode(DownMainFragment fragment) {
        fragment.isSelectMode = false;
    }

    private void dispatchNavigationClick(View view) {
        // Finishes the host activity only while the fragment is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private boolean dispatchMenuItemClick(MenuItem item) {
        // Every id ends in returning true, so the click counts as handled even when it matches no
        // case.
        switch (item.getItemId()) {
            case R.id.action_select:
                // isSelectMode is not set here; the mode starts only when onSelect later receives
                // SELECT_OPEN.
                EventBus.getInstance().post(new SelectEvent("SELECT_ADD"), "onSelect");
                break;
            case R.id.action_cancel:
                // Each action that leaves the mode clears the flag before invalidating, so
                // onPrepareOptionsMenu rebuilds the normal menu; only then is the event posted.
                isSelectMode = false;
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                EventBus.getInstance().post(new SelectEvent("SELECT_CLOSE"), "onSelect");
                break;
            case R.id.action_select_all:
                EventBus.getInstance().post(new SelectEvent("SELECT_ALL"), "onSelect");
                break;
            case R.id.action_select_reverse:
                EventBus.getInstance().post(new SelectEvent("SELECT_REVERSE"), "onSelect");
                break;
            case R.id.action_delete:
                isSelectMode = false;
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                // DELETE carries isDownFragmentSelect, while DOWN and PAUSE always carry true.
                EventBus.getInstance().post(new SelectEvent("DELETE", isDownFragmentSelect), "onSelect");
                break;
            case R.id.action_down:
                isSelectMode = false;
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                EventBus.getInstance().post(new SelectEvent("DOWN", true), "onSelect");
                break;
            case R.id.action_pause:
                isSelectMode = false;
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                EventBus.getInstance().post(new SelectEvent("PAUSE", true), "onSelect");
                break;
        }
        return true;
    }

    private void tintMenuIcons(@NonNull Menu menu) {
        // Skipped when detached, because the tint color is read through the context.
        if (getContext() != null) {
            int color = ContextCompat.getColor(getContext(), R.color.menu_tint);

            // Items without an icon are left untouched.
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();

                if (drawable != null) {
                    // 先 mutate 再着色，避免影响共用同一图标的其他地方
                    drawable = DrawableCompat.wrap(drawable.mutate());
                    DrawableCompat.setTint(drawable, color);
                    menu.getItem(i).setIcon(drawable);
                }
            }
        }
    }

    @Override
    public int getLayout() {
        // This EventBus call runs every time the layout is requested. onDestroy makes the matching
        // unregister call.
        EventBus.getInstance().register(this);
        return R.layout.fragment_main_down;
    }

    @Override
    public void initView() {
        //创建页面
        creator = new HomePagerCreator(getContext());

        // The first tab holds DownFragment and the second holds DownCompleteAllFragment, each with
        // an empty argument bundle; this list order is the tab order the adapter uses.
        creator.pagerItems.add(new HomePagerItem("\u4e0b\u8f7d", DownFragment.class.getName(), new Bundle()));
        creator.pagerItems.add(new HomePagerItem("\u5b8c\u6210", DownCompleteAllFragment.class.getName(), new Bundle()));

        //创建适配器
        adapter = new FragmentTabAdapter(getChildFragmentManager(), creator.pagerItems);

        //设置适配器
        mainViewPager.setScroll(true);
        mainViewPager.setAdapter(adapter);

        //设置tableLayout
        mainSmartTabLayout.setViewPager(mainViewPager);

        //设置监听
        mainSmartTabLayout.setOnPageChangeListener(new DownMainPageListener(this));
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back only leaves select mode and returns true so the press is consumed;
        // otherwise the base class decides.
        if (isSelectMode) {
            isSelectMode = false;
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            EventBus.getInstance().post(new SelectEvent("SELECT_CLOSE"), "onSelect");
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so this menu's items are not added twice
        // when the menu is recreated.
        menu.clear();
        inflater.inflate(R.menu.yype_download_menu, menu);

        // Icons are tinted here and again on every prepare.
        tintMenuIcons(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregister() is swallowed, so fragment destruction carries on.
        try {
            EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Example: in a mode opened with isDonw false, select is hidden; select all, reverse,
        // delete and cancel show; download and pause stay hidden. Outside select mode, only select
        // shows.
        menu.findItem(R.id.action_select).setVisible(!isSelectMode);
        menu.findItem(R.id.action_select_all).setVisible(isSelectMode);
        menu.findItem(R.id.action_select_reverse).setVisible(isSelectMode);
        menu.findItem(R.id.action_delete).setVisible(isSelectMode);
        menu.findItem(R.id.action_cancel).setVisible(isSelectMode);
        menu.findItem(R.id.action_down).setVisible(isSelectMode && isDownFragmentSelect);
        menu.findItem(R.id.action_pause).setVisible(isSelectMode && isDownFragmentSelect);

        tintMenuIcons(menu);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onResume() {
        super.onResume();

        // Runs on each resume: the toolbar becomes the action bar again, and its navigation and
        // menu listeners are replaced by fresh instances bound to this fragment.
        setHasOptionsMenu(true);

        // 设置返回按钮及监听器
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new DialogClickListener2(3, this));

        toolbar.setOnMenuItemClickListener(new DownMainMenuListener(this));
    }


    @Subscribe(tags = {@Tag("onSelect")})
    public void onSelect(SelectEvent selectEvent) {
        // A null event is ignored.
        if (selectEvent != null) {
            String tag = selectEvent.tag;
            switch (tag) {
                case "SELECT_OPEN":
                    // A SELECT_OPEN arriving while already selecting is ignored, so
                    // isDownFragmentSelect keeps the value from the event that opened the mode;
                    // every other tag does nothing here.
                    if (!isSelectMode) {
                        isDownFragmentSelect = selectEvent.isDonw;

                        isSelectMode = true;
                        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
                    }
                    break;
            }
        }
    }
}
