/*
 * Wires a MenuUserFragment to the views of an inflated layout, then undoes that wiring. The
 * constructor looks up each view by id under source and stores it in a field of the fragment. For
 * each clickable view it also installs a MenuUserDebounceClickListener built with the fragment and
 * an integer, and keeps that view in a field of its own. unbind reverses this: it forgets the
 * fragment, nulls every fragment field the constructor set, then removes each installed listener
 * and drops the kept view. The constructor must run before unbind, and unbind may run only once.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.view.view.NoticeView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * An instance keeps state between its two calls: target is non-null from construction until
 * unbind, and the view fields exist only so unbind can reach the views whose listeners it must
 * remove.
 */
public class MenuUserFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here is how unbind
   * detects that it has already run.
   */
  private MenuUserFragment target;

  /**
   * Each view field holds one view that got a click listener in the constructor. The number in
   * each name equals the id passed to findRequiredView for that view, so each field can be matched
   * to its lookup by eye. None is read except in unbind.
   */
  private View view2131296502;

  private View view2131296580;

  private View view2131296592;

  private View view2131296836;

  private View view2131296837;

  private View view2131296846;

  private View view2131296937;

  private View view2131297063;

  private View view2131297087;

  private View view2131297089;

  private View view2131297108;

  private View view2131298057;

  private View view2131298058;

  private View view2131298154;

  private View view2131298170;

  private View view2131298199;

  private View view2131298539;

  private View view2131298537;

  private View view2131298551;

  private View view2131298728;

  private View view2131298919;

  private View view2131298921;

  private View view2131298922;

  private View view2131298924;

  private View view2131298995;

  private View view2131296491;

  @UiThread
  public MenuUserFragment_ViewBinding(final MenuUserFragment target, View source) {
    // Saved for unbind, which uses it both as the fragment to clear and as the flag that binding
    // is still active.
    this.target = target;

    // Reused holder for the untyped view of each clickable id; each value is copied to its own
    // field before the next lookup overwrites it.
    View view;
    // Plain fields take one step: look up by id and cast to the given class. The quoted text only
    // feeds the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, 2131298800, "field 'toolbar'", Toolbar.class);
    target.threadsSpinner = Utils.findRequiredViewAsType(source, 2131298792, "field 'threadsSpinner'", AppCompatSpinner.class);
    target.taskSpinner = Utils.findRequiredViewAsType(source, 2131298771, "field 'taskSpinner'", AppCompatSpinner.class);
    target.retrySpinner = Utils.findRequiredViewAsType(source, 2131298161, "field 'retrySpinner'", AppCompatSpinner.class);
    target.speedSpinner = Utils.findRequiredViewAsType(source, 2131298689, "field 'speedSpinner'", AppCompatSpinner.class);
    target.decoderModeSpinner = Utils.findRequiredViewAsType(source, 2131296703, "field 'decoderModeSpinner'", AppCompatSpinner.class);
    target.engineModeSpinner = Utils.findRequiredViewAsType(source, 2131296914, "field 'engineModeSpinner'", AppCompatSpinner.class);
    target.dnsSpinner = Utils.findRequiredViewAsType(source, 2131296832, "field 'dnsSpinner'", AppCompatSpinner.class);
    target.dohDnsSpinner = Utils.findRequiredViewAsType(source, 2131296839, "field 'dohDnsSpinner'", AppCompatSpinner.class);
    // Views that are both a fragment field and a click target take three steps: fetch untyped,
    // cast into the field, and keep the untyped reference for unbind. The description names both
    // the field and onViewClicked, so a failure points at each use.
    view = Utils.findRequiredView(source, 2131296837, "field 'dohDnsProviderConstraintLayout' and method 'onViewClicked'");
    target.dohDnsProviderConstraintLayout = Utils.castView(view, 2131296837, "field 'dohDnsProviderConstraintLayout'", ConstraintLayout.class);
    view2131296837 = view;
    // Each clickable view gets its own listener instance built with the fragment and an integer.
    // Across the constructor the integers run from 0 to 25 with no repeats, one per clickable
    // view, so editing a value here changes which integer this view's listener carries.
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 10));
    // Looked up without a class check, unlike the typed lookups around it, so any kind of View is
    // accepted.
    target.dohDnsProviderDivider = Utils.findRequiredView(source, 2131296838, "field 'dohDnsProviderDivider'");
    target.dohDnsSwitchMaterial = Utils.findRequiredViewAsType(source, 2131296840, "field 'dohDnsSwitchMaterial'", SwitchMaterial.class);
    target.isCanPlayerRotateSwitchMaterial = Utils.findRequiredViewAsType(source, 2131297086, "field 'isCanPlayerRotateSwitchMaterial'", SwitchMaterial.class);
    target.rememberPlayerSourceSwitchMaterial = Utils.findRequiredViewAsType(source, 2131298155, "field 'rememberPlayerSourceSwitchMaterial'", SwitchMaterial.class);
    target.autoSwitchPlayerSourceSwitchMaterial = Utils.findRequiredViewAsType(source, 2131296492, "field 'autoSwitchPlayerSourceSwitchMaterial'", SwitchMaterial.class);
    target.webAdGuardSwitchMaterial = Utils.findRequiredViewAsType(source, 2131298996, "field 'webAdGuardSwitchMaterial'", SwitchMaterial.class);
    target.isMobileNetworkDownSwitchMaterial = Utils.findRequiredViewAsType(source, 2131297088, "field 'isMobileNetworkDownSwitchMaterial'", SwitchMaterial.class);
    target.nightThemeSwitchMaterial = Utils.findRequiredViewAsType(source, 2131297973, "field 'nightThemeSwitchMaterial'", SwitchMaterial.class);
    target.savePathTextView = Utils.findRequiredViewAsType(source, 2131298200, "field 'savePathTextView'", AppCompatTextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, 2131298927, "field 'versionName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, 2131297063, "field 'ignoreBatteryConstraintLayout' and method 'onViewClicked'");
    target.ignoreBatteryConstraintLayout = Utils.castView(view, 2131297063, "field 'ignoreBatteryConstraintLayout'", ConstraintLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 18));
    target.backgroundDownloadSubtitle = Utils.findRequiredViewAsType(source, 2131296497, "field 'backgroundDownloadSubtitle'", AppCompatTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131298925, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.userScrollView = Utils.findRequiredViewAsType(source, 2131297903, "field 'userScrollView'", ScrollView.class);
    target.settingsPage = Utils.findRequiredViewAsType(source, 2131298540, "field 'settingsPage'", ScrollView.class);
    target.cleanPlayerCacheTextView = Utils.findRequiredViewAsType(source, 2131296581, "field 'cleanPlayerCacheTextView'", AppCompatTextView.class);
    target.isMobileNetworkPlayerSwitchMaterial = Utils.findRequiredViewAsType(source, 2131297090, "field 'isMobileNetworkPlayerSwitchMaterial'", SwitchMaterial.class);
    // userAvatar and userName both take listeners, with 19 and 20, so taps on the image and on the
    // name reach the fragment through separate listener instances.
    view = Utils.findRequiredView(source, 2131298921, "field 'userAvatar' and method 'onViewClicked'");
    target.userAvatar = Utils.castView(view, 2131298921, "field 'userAvatar'", AppCompatImageView.class);
    view2131298921 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 19));
    view = Utils.findRequiredView(source, 2131298924, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, 2131298924, "field 'userName'", AppCompatTextView.class);
    view2131298924 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 20));
    target.userLevel = Utils.findRequiredViewAsType(source, 2131298923, "field 'userLevel'", AppCompatTextView.class);
    target.userSubtitle = Utils.findRequiredViewAsType(source, 2131298926, "field 'userSubtitle'", AppCompatTextView.class);
    target.noticeView = Utils.findRequiredViewAsType(source, 2131297991, "field 'noticeView'", NoticeView.class);
    target.commentReminderBadge = Utils.findRequiredViewAsType(source, 2131296591, "field 'commentReminderBadge'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, 2131298170, "field 'rlVersion' and method 'onViewClicked'");
    target.rlVersion = Utils.castView(view, 2131298170, "field 'rlVersion'", RelativeLayout.class);
    view2131298170 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 21));
    target.supportTextView = Utils.findRequiredViewAsType(source, 2131298730, "field 'supportTextView'", AppCompatTextView.class);
    target.userContentContainer = Utils.findRequiredViewAsType(source, 2131297900, "field 'userContentContainer'", LinearLayout.class);
    // Also bound without a class check, like dohDnsProviderDivider above.
    target.userFlexibleGap = Utils.findRequiredView(source, 2131297901, "field 'userFlexibleGap'");
    target.userNativeAdContainer = Utils.findRequiredViewAsType(source, 2131297902, "field 'userNativeAdContainer'", FrameLayout.class);
    // From here on the views are click targets only. No fragment field is assigned, so the field
    // in this binding is the one reference kept to each view.
    view = Utils.findRequiredView(source, 2131296592, "method 'onViewClicked'");
    view2131296592 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 22));
    view = Utils.findRequiredView(source, 2131298539, "method 'onViewClicked'");
    view2131298539 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 23));
    view = Utils.findRequiredView(source, 2131298537, "method 'onViewClicked'");
    view2131298537 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 24));
    view = Utils.findRequiredView(source, 2131298919, "method 'onViewClicked'");
    view2131298919 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 25));
    view = Utils.findRequiredView(source, 2131298922, "method 'onViewClicked'");
    view2131298922 = view;
    // The integers restart from 0 here and run to 9, then skip 10, which already went to
    // dohDnsProviderConstraintLayout.
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 0));
    view = Utils.findRequiredView(source, 2131298728, "method 'onViewClicked'");
    view2131298728 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 1));
    view = Utils.findRequiredView(source, 2131298199, "method 'onViewClicked'");
    view2131298199 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 2));
    view = Utils.findRequiredView(source, 2131297087, "method 'onViewClicked'");
    view2131297087 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 3));
    view = Utils.findRequiredView(source, 2131297089, "method 'onViewClicked'");
    view2131297089 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 4));
    view = Utils.findRequiredView(source, 2131296937, "method 'onViewClicked'");
    view2131296937 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 5));
    view = Utils.findRequiredView(source, 2131298058, "method 'onViewClicked'");
    view2131298058 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 6));
    view = Utils.findRequiredView(source, 2131298057, "method 'onViewClicked'");
    view2131298057 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 7));
    view = Utils.findRequiredView(source, 2131296846, "method 'onViewClicked'");
    view2131296846 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 8));
    view = Utils.findRequiredView(source, 2131296580, "method 'onViewClicked'");
    view2131296580 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 9));
    view = Utils.findRequiredView(source, 2131298551, "method 'onViewClicked'");
    view2131298551 = view;
    // Resumes at 11 because 10 was given out earlier in the constructor.
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 11));
    view = Utils.findRequiredView(source, 2131297108, "method 'onViewClicked'");
    view2131297108 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 12));
    view = Utils.findRequiredView(source, 2131296502, "method 'onViewClicked'");
    view2131296502 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 13));
    view = Utils.findRequiredView(source, 2131298154, "method 'onViewClicked'");
    view2131298154 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 14));
    view = Utils.findRequiredView(source, 2131296491, "method 'onViewClicked'");
    view2131296491 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 15));
    view = Utils.findRequiredView(source, 2131298995, "method 'onViewClicked'");
    view2131298995 = view;
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 16));
    view = Utils.findRequiredView(source, 2131296836, "method 'onViewClicked'");
    view2131296836 = view;
    // Last listener installed. Adding a clickable view means adding a new field, a lookup here and
    // a matching clear in unbind; without the clear, its listener stays attached after unbind.
    view.setOnClickListener(new MenuUserDebounceClickListener(target, 17));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the lines below can still clear the fragment after the field is reset.
    MenuUserFragment target = this.target;
    // A second call finds null here and throws, rather than working on a fragment it no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before any clearing, so a repeat call is refused even if a later line throws.
    this.target = null;

    // Every fragment field the constructor assigned is set to null, including the five that are
    // also click targets. Afterwards the fragment holds none of these views, and fragment code
    // that reads these fields after unbind sees null.
    target.toolbar = null;
    target.threadsSpinner = null;
    target.taskSpinner = null;
    target.retrySpinner = null;
    target.speedSpinner = null;
    target.decoderModeSpinner = null;
    target.engineModeSpinner = null;
    target.dnsSpinner = null;
    target.dohDnsSpinner = null;
    target.dohDnsProviderConstraintLayout = null;
    target.dohDnsProviderDivider = null;
    target.dohDnsSwitchMaterial = null;
    target.isCanPlayerRotateSwitchMaterial = null;
    target.rememberPlayerSourceSwitchMaterial = null;
    target.autoSwitchPlayerSourceSwitchMaterial = null;
    target.webAdGuardSwitchMaterial = null;
    target.isMobileNetworkDownSwitchMaterial = null;
    target.nightThemeSwitchMaterial = null;
    target.savePathTextView = null;
    target.versionName = null;
    target.ignoreBatteryConstraintLayout = null;
    target.backgroundDownloadSubtitle = null;
    target.refreshLayout = null;
    target.userScrollView = null;
    target.settingsPage = null;
    target.cleanPlayerCacheTextView = null;
    target.isMobileNetworkPlayerSwitchMaterial = null;
    target.userAvatar = null;
    target.userName = null;
    target.userLevel = null;
    target.userSubtitle = null;
    target.noticeView = null;
    target.commentReminderBadge = null;
    target.rlVersion = null;
    target.supportTextView = null;
    target.userContentContainer = null;
    target.userFlexibleGap = null;
    target.userNativeAdContainer = null;

    // Each listener was constructed with the fragment, and a view keeps its listener until it is
    // replaced. Removing it stops a view that outlives unbind from leading back to the fragment.
    // The field is then nulled so this binding holds no view either.
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131298921.setOnClickListener(null);
    view2131298921 = null;
    view2131298924.setOnClickListener(null);
    view2131298924 = null;
    view2131298170.setOnClickListener(null);
    view2131298170 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131298539.setOnClickListener(null);
    view2131298539 = null;
    view2131298537.setOnClickListener(null);
    view2131298537 = null;
    view2131298919.setOnClickListener(null);
    view2131298919 = null;
    view2131298922.setOnClickListener(null);
    view2131298922 = null;
    view2131298728.setOnClickListener(null);
    view2131298728 = null;
    view2131298199.setOnClickListener(null);
    view2131298199 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131298057.setOnClickListener(null);
    view2131298057 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131298551.setOnClickListener(null);
    view2131298551 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131298154.setOnClickListener(null);
    view2131298154 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131298995.setOnClickListener(null);
    view2131298995 = null;
    view2131296836.setOnClickListener(null);
    // Last of the listener removals; this list must stay in step with the clickable lookups in the
    // constructor, one pair per listener field.
    view2131296836 = null;
  }
}
