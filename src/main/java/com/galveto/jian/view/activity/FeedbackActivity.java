/*
 * Feedback screen: the user types a message and taps submit, and the text is sent as a
 * leave-comment call through the shared network API. A tap must pass three gates first: no
 * submission in flight, non-blank text, and no error from ContentFilter. It then locks the submit
 * button, shows a non-cancelable progress dialog and starts the request, whose result goes to an
 * ActivityObserver. isSubmitting, submitTimer and alertDialog are the shared state, which helper
 * classes reach through the public static accessors at the end, and resetSubmitState puts the
 * button back to idle and clickable.
 */
package com.galveto.jian.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.ContentFilter;
import com.galveto.jian.utils.SnackbarUtils;

import api.NetworkManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

@Route(path = "/feedback/videos")
public class FeedbackActivity extends BaseActivity {

    /**
     * Tag handed to ActivityObserver together with the submit request's subscription.
     */
    private static final int MSG_ADD_LEAVE_COMMENTS = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.feedback_content)
    AppCompatEditText feedbackContent;
    @BindView(R.id.feedback_submit)
    LinearLayout feedbackSubmit;
    @BindView(R.id.feedback_submit_text)
    TextView feedbackSubmitText;
    @BindView(R.id.feedback_empty_tip)
    View feedbackEmptyTip;

    /**
     * Progress dialog for the current submit, kept so onDestroy, addLeaveComments and callers of
     * getAlertDialog/clearAlertDialog can reach it.
     */
    private AlertDialog alertDialog;
    private CountDownTimer submitTimer;
    /**
     * True from startSubmitCooldown until resetSubmitState; while it is true, further taps only
     * show a snackbar.
     */
    private boolean isSubmitting;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView(Bundle savedInstanceState) {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        applyToolbarTheme(toolbar);
        toolbar.setNavigationOnClickListener(this::closeScreen);

        // 编辑输入框监听
        feedbackContent.addTextChangedListener(new SearchTextWatcher(this, 0));
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops it firing into a destroyed screen, and dismissing a
        // still-showing dialog before the activity goes away avoids leaking its window.
        if (submitTimer != null) {
            submitTimer.cancel();
            submitTimer = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void closeScreen(View v) {
        finish();
    }

    @OnClick(R.id.feedback_submit)
    public void onViewClicked() {
        // Re-entry guard: without it, a second tap during a submission would send the same
        // feedback twice.
        if (isSubmitting) {
            AppHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "正在提交，请稍候", -1).show();
            return;
        }
        // Null text or whitespace-only text such as "   " counts as empty; the text actually sent
        // below is not trimmed.
        if (TextUtils.isEmpty(feedbackContent.getText()) || TextUtils.isEmpty(feedbackContent.getText().toString().trim())) {
            showEmptyContentTip();
        } else {
            String content = feedbackContent.getText().toString();
            // A non-empty return from ContentFilter is shown as the rejection message, and the
            // submit state is left idle so the user can edit and tap again.
            String filterError = ContentFilter.checkContent(content);
            if (!TextUtils.isEmpty(filterError)) {
                SnackbarUtils.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), null, filterError, -1);
                return;
            }
            // The button is locked before the request starts, so a fast double tap cannot slip
            // past the isSubmitting check.
            startSubmitCooldown();
            showDialogProgress();
            addLeaveComments(content);
        }
    }

    private void showDialogProgress() {
        // A new dialog is built only when none is showing, so repeated calls never stack dialogs.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this, R.style.App_AlertDialog)
                    .setCancelable(false)
                    .setTitle("提交中")
                    .setView(R.layout.layout_loading)
                    .create();
            alertDialog.show();
        }
    }

    private void showEmptyContentTip() {
        // The view is null once bindings are cleared, so a late call does nothing.
        if (feedbackEmptyTip == null) return;
        feedbackEmptyTip.setVisibility(View.VISIBLE);
        feedbackContent.requestFocus();
    }

    // Entry point for SearchTextWatcher, which watches the feedback input too.
    public static void hideEmptyTipNow(FeedbackActivity activity) {
        activity.hideEmptyContentTip();
    }

    private void hideEmptyContentTip() {
        if (feedbackEmptyTip != null && feedbackEmptyTip.getVisibility() == View.VISIBLE) {
            feedbackEmptyTip.setVisibility(View.GONE);
        }
    }

    private void startSubmitCooldown() {
        isSubmitting = true;
        feedbackSubmit.setEnabled(false);
        feedbackSubmitText.setText("提交中...");
        // Any earlier countdown is cancelled first, so only one timer is ever held in submitTimer.
        if (submitTimer != null) {
            submitTimer.cancel();
        }
        submitTimer = new FeedbackCountDownTimer(this);
        submitTimer.start();
    }

    /**
     * Returns the screen to idle; each view is null-checked because this can run after the
     * bindings are cleared.
     */
    private void resetSubmitState() {
        isSubmitting = false;
        if (submitTimer != null) {
            submitTimer.cancel();
            submitTimer = null;
        }
        if (feedbackSubmit != null) {
            feedbackSubmit.setEnabled(true);
        }
        if (feedbackSubmitText != null) {
            feedbackSubmitText.setText(R.string.submit);
        }
    }

    /**
     * 意见反馈 提交
     */
    private void addLeaveComments(String comment) {
        // When checkProxyAndStart returns true, no request is sent, so the dialog and button lock
        // set up by onViewClicked must be undone here.
        if (App.checkProxyAndStart()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            resetSubmitState();
            return;
        }
        Observable<Forum> observable = NetworkManager.INSTANCE.getApi().addLeaveComments("Jww.Forum.AddLeaveComments", "APP用户反馈", comment);
        // Results are delivered on the main thread, so the observer can update views directly.
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new ActivityObserver(this, MSG_ADD_LEAVE_COMMENTS));
    }

    /**
     * Static accessors let the observer and timer classes reach this screen's private members.
     */
    public static AlertDialog getAlertDialog(FeedbackActivity activity) {
        return activity.alertDialog;
    }

    public static void clearAlertDialog(FeedbackActivity activity) {
        // Clearing the field makes the next showDialogProgress build a new dialog.
        activity.alertDialog = null;
    }

    public static void resetSubmit(FeedbackActivity activity) {
        activity.resetSubmitState();
    }

    public static void onNavigationClick(FeedbackActivity activity, View view) {
        activity.closeScreen(view);
    }
}
