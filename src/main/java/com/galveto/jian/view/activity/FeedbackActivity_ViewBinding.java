/*
 * Connects FeedbackActivity's annotated fields to views found under a given root and wires the
 * submit layout's click to onViewClicked; unbind reverses all of it. Every lookup is required, so
 * a layout missing any of these ids fails when binding rather than later through a null field.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedbackSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no explicit root, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'feedbackSubmit' and method 'onViewClicked'");
    target.feedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'feedbackSubmit'", LinearLayout.class);
    // The submit view is kept in a field because unbind must detach its listener.
    feedbackSubmitView = view;
    // The debouncing listener ignores a repeat tap arriving right after an accepted one, on top of
    // the activity's own isSubmitting guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.feedbackSubmitText = Utils.findRequiredViewAsType(source, R.id.feedback_submit_text, "field 'feedbackSubmitText'", TextView.class);
    target.feedbackEmptyTip = Utils.findRequiredView(source, R.id.feedback_empty_tip, "field 'feedbackEmptyTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind is treated as a programming error and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.feedbackContent = null;
    target.feedbackSubmit = null;
    target.feedbackSubmitText = null;
    target.feedbackEmptyTip = null;

    // Removing the listener drops its reference to the activity held through target.
    feedbackSubmitView.setOnClickListener(null);
    feedbackSubmitView = null;
  }
}
