/*
 * Binds DLNACover's four display views and attaches click listeners to its close, change and stop
 * views, then undoes both in unbind. The constructor must run once with the cover's root view, and
 * unbind may run only once afterwards.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

import listener.DlnaCoverClickListener;

public class DLNACover_ViewBinding implements Unbinder {
  private DLNACover target;

  private View closeClickView;

  private View changeClickView;

  private View stopClickView;

  @UiThread
  public DLNACover_ViewBinding(DLNACover target, View view) {
    this.target = target;

    target.successIllustrationView = Utils.findRequiredViewAsType(view, R.id.successIllustration, "field 'successIllustrationView'", ImageView.class);
    target.changeIconView = Utils.findRequiredViewAsType(view, R.id.changeIcon, "field 'changeIconView'", ImageView.class);
    target.stopIconView = Utils.findRequiredViewAsType(view, R.id.stopIcon, "field 'stopIconView'", ImageView.class);
    target.castingKeepTipView = Utils.findRequiredViewAsType(view, R.id.castingKeepTip, "field 'castingKeepTipView'", TextView.class);
    // These three views are found only to receive listeners, with codes 0, 1 and 2 for close,
    // change and stop. No target field holds them, so the kept click fields are the only way
    // unbind can reach them.
    View view1 = Utils.findRequiredView(view, R.id.close, "method 'onViewClicked'");
    closeClickView = view1;
    view1.setOnClickListener(new DlnaCoverClickListener(target, 0));
    View view2 = Utils.findRequiredView(view, R.id.change, "method 'onViewClicked'");
    changeClickView = view2;
    view2.setOnClickListener(new DlnaCoverClickListener(target, 1));
    View view3 = Utils.findRequiredView(view, R.id.stop, "method 'onViewClicked'");
    stopClickView = view3;
    view3.setOnClickListener(new DlnaCoverClickListener(target, 2));
  }

  @Override
  @CallSuper
  public void unbind() {
    DLNACover target = this.target;
    // A second unbind throws here. DLNACover.onReceiverUnBind calls unbind each time it runs, so a
    // cover must be bound again before it is unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successIllustrationView = null;
    target.changeIconView = null;
    target.stopIconView = null;
    target.castingKeepTipView = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    changeClickView.setOnClickListener(null);
    changeClickView = null;
    stopClickView.setOnClickListener(null);
    stopClickView = null;
  }
}
