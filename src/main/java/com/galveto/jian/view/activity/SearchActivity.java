/*
 * Search screen that switches between a search-history fragment and a video-results fragment
 * inside R.id.nav_container. Searches come from the search button, the IME search action and bus
 * posts tagged "searchVideos". Both fragments are created on first use through ARouter paths and
 * kept in fields; after that they are only hidden or shown, and initView takes back any fragment
 * the manager restored. One TextWatcher is detached around every text change the code makes
 * itself, so only user typing reaches it. Clearing the input posts on "searchKey" and
 * "searchClear" and returns to the records fragment.
 */
package com.galveto.jian.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.utils.ClickRouter;
import com.galveto.jian.utils.EditorActionDispatcher;
import com.galveto.jian.view.fragment.SearchRecordsFragment;
import com.galveto.jian.view.fragment.SearchVideosFragment;
import com.google.android.material.appbar.AppBarLayout;

import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;

@Route(path = "/search/videos")
public class SearchActivity extends BaseActivity {

    @BindView(R.id.searchEditText)
    AppCompatEditText searchEditText;
    @BindView(R.id.app_bar_layout_container)
    AppBarLayout appBarLayoutContainer;

    /**
     * One shared watcher instance, because removeTextChangedListener only works when passed the
     * same reference that was added.
     */
    private final TextWatcher textWatcher = new SearchTextWatcher(this, 1);
    /**
     * Set in initView; searchVideos ignores calls while it is still null.
     */
    private FragmentManager manager;
    private Fragment searchVideoFragment;
    private Fragment searchRecordsFragment;

    /**
     * The watcher is detached before the text is emptied and reattached afterwards. The clear
     * button is then hidden because the text is empty. Subscribers get an empty key on "searchKey"
     * and a plain marker object on "searchClear", and the records fragment is brought back.
     */
    private void clearSearchInput() {
        searchEditText.removeTextChangedListener(this.textWatcher);
        searchEditText.setText("");
        searchEditText.addTextChangedListener(this.textWatcher);
        searchEditText.requestFocus();
        updateSearchClearVisibility();
        EventBus.get().post("", "searchKey");
        EventBus.get().post(new Object(), "searchClear");
        showRecords();
    }

    // Static entry points used by the listener and watcher classes
    public static void handleClearClick(SearchActivity activity, View view) {
        activity.onClearClick(view);
    }

    public static boolean handleEditorAction(SearchActivity activity, TextView view, int i, KeyEvent event) {
        return activity.onEditorAction(view, i, event);
    }

    public static FragmentManager accessManager(SearchActivity activity) {
        return activity.manager;
    }

    public static Fragment accessSearchRecordsFragment(SearchActivity activity) {
        return activity.searchRecordsFragment;
    }

    public static Fragment accessSearchVideoFragment(SearchActivity activity) {
        return activity.searchVideoFragment;
    }

    public static void accessShowRecords(SearchActivity activity) {
        activity.showRecords();
    }

    public static void accessUpdateSearchClearVisibility(SearchActivity activity) {
        activity.updateSearchClearVisibility();
    }

    private void onClearClick(View view) {
        clearSearchInput();
    }

    /**
     * Only IME_ACTION_SEARCH starts a search. Returning false leaves the event unconsumed, so the
     * default editor handling still runs.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = searchEditText.getText().toString();
            searchVideos(keyWord);
        }
        return false;
    }

    /**
     * Hides the results fragment if one exists, then shows the records fragment, creating and
     * adding it on first use. commitAllowingStateLoss lets this run after the activity state has
     * been saved, but that change can be lost if the state is restored.
     */
    private void showRecords() {
        FragmentTransaction transaction = manager.beginTransaction();
        if (searchVideoFragment != null) {
            transaction.hide(searchVideoFragment);
        }
        if (searchRecordsFragment == null) {
            searchRecordsFragment = (Fragment) ARouter.getInstance().build("/fragment/search_records/videos").navigation();
            transaction.add(R.id.nav_container, searchRecordsFragment);
        } else {
            transaction.show(searchRecordsFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        // Registers this activity on the bus whenever the layout id is requested; onDestroy undoes
        // it.
        EventBus.get().register(this);
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle bundle) {
        // The manager must be set before showRecords runs at the end of this method.
        manager = getSupportFragmentManager();
        View clearView = findViewById(R.id.clearFont);
        // The clear button is optional in the layout. Without it no listener is set and visibility
        // updates do nothing.
        if (clearView != null) {
            updateSearchClearVisibility();
            clearView.setOnClickListener(new ClickRouter(5, this));
        }
        searchEditText.setOnEditorActionListener(new EditorActionDispatcher(2, this));
        searchEditText.addTextChangedListener(this.textWatcher);
        // Fragments restored after a re-creation are taken back rather than added again.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SearchRecordsFragment) {
                searchRecordsFragment = fragment;
            } else if (fragment instanceof SearchVideosFragment) {
                searchVideoFragment = fragment;
            }
        }
        // Records are shown on every start, so a restored results fragment stays hidden until the
        // next search.
        showRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so a failure is only printed and does not interrupt
        // destruction.
        try {
            EventBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.backFont)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.searchFont)
    public void onViewClicked() {
        String keyWord = searchEditText.getText().toString();
        searchVideos(keyWord);
    }

    /**
     * Empty or null keywords are ignored, and so are calls made before initView. The first search
     * builds the results fragment with the keyword as its "searchKey" argument. Later searches
     * reuse that fragment and pass the keyword in a "search" bus post instead.
     */
    @Subscribe(tags = {@Tag("searchVideos")})
    public void searchVideos(String keyword) {
        if (!TextUtils.isEmpty(keyword) && manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (searchRecordsFragment != null) {
                transaction.hide(searchRecordsFragment);
            }
            if (searchVideoFragment == null) {
                searchVideoFragment = (Fragment) ARouter.getInstance().build("/fragment/search/videos")
                        .withString("searchKey", keyword).navigation();
                transaction.add(R.id.nav_container, searchVideoFragment);
            } else {
                transaction.show(searchVideoFragment);
                EventBus.get().post(keyword, "search");
            }
            transaction.commitAllowingStateLoss();
            // The keyword is written back into the field with the watcher detached, and the cursor
            // is placed at its end; for "cat" the selection becomes 3.
            searchEditText.removeTextChangedListener(this.textWatcher);
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            searchEditText.addTextChangedListener(this.textWatcher);
            updateSearchClearVisibility();
        }
    }

    /**
     * The clear button is GONE for empty text and VISIBLE otherwise. It is looked up by id on each
     * call rather than held in a field.
     */
    private void updateSearchClearVisibility() {
        View clearView = findViewById(R.id.clearFont);
        if (clearView != null) {
            clearView.setVisibility(TextUtils.isEmpty(searchEditText.getText()) ? View.GONE : View.VISIBLE);
        }
    }
}
