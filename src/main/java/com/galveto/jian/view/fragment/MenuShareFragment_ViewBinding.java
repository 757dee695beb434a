/*
 * Binds the share screen's views into MenuShareFragment's package-private fields when created, and
 * nulls them again in unbind. Every lookup is a required one, so a layout that lacks an id fails
 * right away in the constructor instead of later in initView. unbind must be called at most once,
 * after the constructor.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class MenuShareFragment_ViewBinding implements Unbinder {
  private MenuShareFragment target;

  @UiThread
  public MenuShareFragment_ViewBinding(MenuShareFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw if the id is missing from source or the view has the
    // wrong type; the string names the field in that error.
    target.qrCodeImgView = Utils.findRequiredViewAsType(source, R.id.qrCodeImgView, "field 'qrCodeImgView'", AppCompatImageView.class);
    target.qrCodeTime = Utils.findRequiredViewAsType(source, R.id.qrCodeTime, "field 'qrCodeTime'", AppCompatTextView.class);
    target.mainShareView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainShareView'", ConstraintLayout.class);
    target.shareTitleText = Utils.findRequiredViewAsType(source, R.id.shareTitleText, "field 'shareTitleText'", AppCompatTextView.class);
    target.shareTagText = Utils.findRequiredViewAsType(source, R.id.shareTagText, "field 'shareTagText'", AppCompatTextView.class);
    target.shareBackButton = Utils.findRequiredView(source, R.id.shareBackButton, "field 'shareBackButton'");
    target.shareButton = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.wechatFriendButton = Utils.findRequiredView(source, R.id.wechatFriendButton, "field 'wechatFriendButton'");
    target.wechatTimelineButton = Utils.findRequiredView(source, R.id.wechatTimelineButton, "field 'wechatTimelineButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuShareFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes double-unbind paths.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the null guard in renderShareConfig stop late network
    // results after the view is gone.
    target.qrCodeImgView = null;
    target.qrCodeTime = null;
    target.mainShareView = null;
    target.shareTitleText = null;
    target.shareTagText = null;
    target.shareBackButton = null;
    target.shareButton = null;
    target.wechatFriendButton = null;
    target.wechatTimelineButton = null;
  }
}
