/*
 * Assigns each of HelpActivity's eight view fields from a given root and sets them all back to
 * null in unbind. Binding fails at once if any required id is missing or holds the wrong view
 * type. No click handling is wired here, since the retry and toolbar listeners are set in the
 * activity's initView.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", TextView.class);
    target.helpSubtitle = Utils.findRequiredViewAsType(source, R.id.help_subtitle, "field 'helpSubtitle'", TextView.class);
    target.helpUpdated = Utils.findRequiredViewAsType(source, R.id.help_updated, "field 'helpUpdated'", TextView.class);
    target.helpContentContainer = Utils.findRequiredViewAsType(source, R.id.help_content_container, "field 'helpContentContainer'", LinearLayout.class);
    target.helpEmpty = Utils.findRequiredViewAsType(source, R.id.help_empty, "field 'helpEmpty'", TextView.class);
    target.helpRetry = Utils.findRequiredViewAsType(source, R.id.help_retry, "field 'helpRetry'", TextView.class);
    // The progressBar id must hold a CircularProgressIndicator; any other view type under that id
    // fails the type check here.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Unbinding twice throws, since the fields were already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.helpTitle = null;
    target.helpSubtitle = null;
    target.helpUpdated = null;
    target.helpContentContainer = null;
    target.helpEmpty = null;
    target.helpRetry = null;
    target.progressBar = null;
  }
}
