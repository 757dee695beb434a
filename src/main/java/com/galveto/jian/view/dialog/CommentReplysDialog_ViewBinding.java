/*
 * ButterKnife binder for CommentReplysDialog. The constructor looks up each required view by id in
 * the inflated source and assigns it to the dialog's package-private fields. unbind later sets
 * them back to null.
 */
package com.galveto.jian.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class CommentReplysDialog_ViewBinding implements Unbinder {
  private CommentReplysDialog target;

  @UiThread
  public CommentReplysDialog_ViewBinding(CommentReplysDialog target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or has the wrong type. The string names
    // the field in that error.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.commentReplysRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_replys_recycler_view, "field 'commentReplysRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.inputBar = Utils.findRequiredView(source, R.id.input_bar, "field 'inputBar'");
    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.reply_edit_text, "field 'replyEditText'", AppCompatEditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", TextView.class);
    target.replyTargetView = Utils.findRequiredViewAsType(source, R.id.reply_target_view, "field 'replyTargetView'", TextView.class);
    target.counterView = Utils.findRequiredViewAsType(source, R.id.counter_view, "field 'counterView'", TextView.class);
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplysDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog's null checks skip view work once its views are gone.
    target.rootView = null;
    target.commentReplysRecyclerView = null;
    target.emptyView = null;
    target.inputBar = null;
    target.replyEditText = null;
    target.sendView = null;
    target.replyTargetView = null;
    target.counterView = null;
    target.headerView = null;
  }
}
