/*
 * Fills MainActivity's navigation bar, view pager and the three parts of the DNS status toast from
 * the layout, and sets them to null on unbind. Lookups start from the decor view unless a root is
 * passed, and a missing or mistyped view throws with the field name in the message.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", LinearLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", NoScrollViewPager.class);
    target.dnsStatusToast = Utils.findRequiredViewAsType(source, R.id.dnsStatusToast, "field 'dnsStatusToast'", LinearLayout.class);
    target.dnsStatusIcon = Utils.findRequiredViewAsType(source, R.id.dnsStatusIcon, "field 'dnsStatusIcon'", AppCompatImageView.class);
    target.dnsStatusText = Utils.findRequiredViewAsType(source, R.id.dnsStatusText, "field 'dnsStatusText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Once target is null, any further unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navView = null;
    target.mainViewPager = null;
    target.dnsStatusToast = null;
    target.dnsStatusIcon = null;
    target.dnsStatusText = null;
  }
}
