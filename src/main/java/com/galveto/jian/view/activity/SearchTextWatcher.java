/*
 * Watches a text field for either the feedback page or the search page, chosen by type. For
 * feedback (type 0), onTextChanged hides the empty tip as soon as the text has a non-blank
 * character. For any other type, afterTextChanged updates the clear button, posts the text on the
 * event bus under searchKey, and switches fragments. Empty text also posts searchClear and shows
 * the records view. Non-empty text hides the video results fragment and shows the records
 * fragment.
 */
package com.galveto.jian.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.fragment.app.FragmentTransaction;

import bus.EventBus;

/**
 * 搜索页与反馈页共用的 {@link android.text.TextWatcher}，按 {@link #type} 区分：
 * <ul>
 *   <li>{@link #TYPE_FEEDBACK} —— {@link FeedbackActivity} 反馈输入：输入非空时立即隐藏空态提示</li>
 *   <li>其余类型 —— {@link SearchActivity} 关键词输入：发送搜索关键词并切换记录 / 结果页</li>
 * </ul>
 */
public final class SearchTextWatcher implements TextWatcher {
    private static final int TYPE_FEEDBACK = 0;

    public final BaseActivity activity;
    public final int type;

    public SearchTextWatcher(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            case TYPE_FEEDBACK:
                // Input made only of whitespace counts as empty, so it leaves the tip showing.
                // Deleting text does not bring the tip back here.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    FeedbackActivity.hideEmptyTipNow((FeedbackActivity) activity);
                }
                return;
            default:
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case TYPE_FEEDBACK:
                return;
            default:
        }
        // Only non-feedback types reach this point, and for them the activity must be a
        // SearchActivity or the cast fails.
        SearchActivity searchActivity = (SearchActivity) activity;
        SearchActivity.accessUpdateSearchClearVisibility(searchActivity);
        if (TextUtils.isEmpty(s)) {
            // The empty keyword is posted before searchClear, so listeners receive the cleared key
            // first.
            EventBus.getInstance().post("", "searchKey");
            EventBus.getInstance().post(new Object(), "searchClear");
            SearchActivity.accessShowRecords(searchActivity);
        } else {
            EventBus.getInstance().post(s.toString(), "searchKey");
            FragmentTransaction transaction = SearchActivity.accessManager(searchActivity).beginTransaction();
            // The results fragment may not exist yet, so it is hidden only when present. The
            // records fragment is shown without a null check.
            if (SearchActivity.accessSearchVideoFragment(searchActivity) != null) {
                transaction.hide(SearchActivity.accessSearchVideoFragment(searchActivity));
            }
            transaction.show(SearchActivity.accessSearchRecordsFragment(searchActivity));
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        }
    }
}
