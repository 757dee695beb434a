/*
 * Binds the views of a DlnaCastActivity screen into the activity's fields and routes clicks on
 * three of them to its onToolbarClicked method, then undoes all of it in unbind. A constructor
 * looks up each view by id under a source view, checks its type where the field needs one, and
 * stores it straight into the activity field. The three clickable views are also kept in this
 * object's own fields, so that unbind can detach their listeners after the activity fields are
 * nulled. unbind works once per binding, and a second call throws.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.galveto.jian.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the three clickable views between binding and unbind, so one instance
 * must be paired with one target.
 */
public class DlnaCastActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so a null value here is how a repeated unbind
     * is detected.
     */
    private DlnaCastActivity target;

    /**
     * Holds the back view, the same object as target.backView, so unbind can still reach it to
     * clear its listener after the activity field is nulled.
     */
    private View view7f0a026f;
    /**
     * Holds the retry view, also stored in target.retryButton, for clearing its listener in
     * unbind.
     */
    private View view7f0a029f;
    /**
     * Holds the help entry view, also stored in target.helpEntryView, for clearing its listener in
     * unbind.
     */
    private View view7f0a0290;

    /**
     * Uses the window's decor view as the root, so lookups search the whole window, including the
     * content view set by the activity.
     */
    @UiThread
    public DlnaCastActivity_ViewBinding(DlnaCastActivity target) {
        // The content layout must already be set on the window, or the first required lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds every field at once and in order, so a missing id or a wrong type throws midway and
     * leaves the earlier fields set and the later ones unset.
     */
    @UiThread
    public DlnaCastActivity_ViewBinding(final DlnaCastActivity target, View source) {
        this.target = target;

        View view;
        // The description string only goes into the exception message that is thrown when no view
        // with this id exists under source.
        view = Utils.findRequiredView(source, R.id.dlna_back, "field 'backView' and method 'onToolbarClicked'");
        // Checks the found view against ImageView before it is stored, so a layout change to
        // another widget type fails here rather than at first use.
        target.backView = Utils.castView(view, R.id.dlna_back, "field 'backView'", ImageView.class);
        view7f0a026f = view;
        // Butter Knife's debouncing listener drops clicks that arrive before its posted re-enable
        // runs, and that state is shared by its instances, so a quick second tap on another bound
        // view is ignored too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The back, retry and help entry views all call this same handler, so it has to
                // tell them apart by the view passed in.
                target.onToolbarClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call, and fails the
        // same way as the two-step form above.
        target.searchProgress = Utils.findRequiredViewAsType(source, R.id.dlna_search_progress, "field 'searchProgress'", ProgressBar.class);
        target.statusIconView = Utils.findRequiredViewAsType(source, R.id.dlna_status_icon, "field 'statusIconView'", ImageView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.dlna_status, "field 'statusView'", TextView.class);
        target.statusHintView = Utils.findRequiredViewAsType(source, R.id.dlna_status_hint, "field 'statusHintView'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.dlna_empty_view, "field 'emptyView'", TextView.class);
        // Fields bound with findRequiredView keep the plain View type, so any widget class in the
        // layout fits without a cast.
        target.emptyContainer = Utils.findRequiredView(source, R.id.dlna_empty_container, "field 'emptyContainer'");
        target.emptyHintView = Utils.findRequiredViewAsType(source, R.id.dlna_empty_hint, "field 'emptyHintView'", TextView.class);
        target.deviceListView = Utils.findRequiredViewAsType(source, R.id.dlna_device_list, "field 'deviceListView'", ListView.class);
        target.pageRoot = Utils.findRequiredView(source, R.id.dlna_page_root, "field 'pageRoot'");
        target.pageHeader = Utils.findRequiredView(source, R.id.dlna_page_header, "field 'pageHeader'");
        target.statusPanel = Utils.findRequiredView(source, R.id.dlna_status_panel, "field 'statusPanel'");
        target.devicePanel = Utils.findRequiredView(source, R.id.dlna_device_panel, "field 'devicePanel'");
        target.helpScroll = Utils.findRequiredView(source, R.id.dlna_help_scroll, "field 'helpScroll'");
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.dlna_page_title, "field 'pageTitle'", TextView.class);
        target.deviceSectionTitle = Utils.findRequiredViewAsType(source, R.id.dlna_device_section_title, "field 'deviceSectionTitle'", TextView.class);
        target.helpTitle = Utils.findRequiredViewAsType(source, R.id.dlna_help_title, "field 'helpTitle'", TextView.class);
        target.tipTitleView = Utils.findRequiredViewAsType(source, R.id.dlna_tip_title, "field 'tipTitleView'", TextView.class);
        target.stepOneContent = Utils.findRequiredViewAsType(source, R.id.dlna_step_one_content, "field 'stepOneContent'", TextView.class);
        target.stepTwoContent = Utils.findRequiredViewAsType(source, R.id.dlna_step_two_content, "field 'stepTwoContent'", TextView.class);
        target.searchTipView = Utils.findRequiredViewAsType(source, R.id.dlna_search_tip, "field 'searchTipView'", TextView.class);
        target.failTitleView = Utils.findRequiredViewAsType(source, R.id.dlna_fail_title, "field 'failTitleView'", TextView.class);
        target.failContentView = Utils.findRequiredViewAsType(source, R.id.dlna_fail_content, "field 'failContentView'", TextView.class);
        target.statusIconContainer = Utils.findRequiredView(source, R.id.dlna_status_icon_container, "field 'statusIconContainer'");
        target.emptyVisual = Utils.findRequiredView(source, R.id.dlna_empty_visual, "field 'emptyVisual'");
        target.emptyIllustrationView = Utils.findRequiredViewAsType(source, R.id.dlna_empty_illustration, "field 'emptyIllustrationView'", ImageView.class);
        target.stepOneBadge = Utils.findRequiredViewAsType(source, R.id.dlna_step_one_badge, "field 'stepOneBadge'", TextView.class);
        target.stepTwoBadge = Utils.findRequiredViewAsType(source, R.id.dlna_step_two_badge, "field 'stepTwoBadge'", TextView.class);
        target.stepOneCard = Utils.findRequiredView(source, R.id.dlna_step_one_card, "field 'stepOneCard'");
        target.stepTwoCard = Utils.findRequiredView(source, R.id.dlna_step_two_card, "field 'stepTwoCard'");
        target.stepOneIconPanel = Utils.findRequiredView(source, R.id.dlna_step_one_icon_panel, "field 'stepOneIconPanel'");
        target.stepTwoIconPanel = Utils.findRequiredView(source, R.id.dlna_step_two_icon_panel, "field 'stepTwoIconPanel'");
        target.tipCard = Utils.findRequiredView(source, R.id.dlna_tip_card, "field 'tipCard'");
        target.stepOneIconView = Utils.findRequiredViewAsType(source, R.id.dlna_step_one_icon, "field 'stepOneIconView'", ImageView.class);
        target.stepTwoIconView = Utils.findRequiredViewAsType(source, R.id.dlna_step_two_icon, "field 'stepTwoIconView'", ImageView.class);
        target.tipIconView = Utils.findRequiredViewAsType(source, R.id.dlna_tip_icon, "field 'tipIconView'", ImageView.class);
        // The retry view is stored as a plain View, so the layout may use any clickable widget for
        // it.
        view = Utils.findRequiredView(source, R.id.dlna_retry, "field 'retryButton' and method 'onToolbarClicked'");
        target.retryButton = view;
        view7f0a029f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClicked(p0);
            }
        });
        target.retryIconView = Utils.findRequiredViewAsType(source, R.id.dlna_retry_icon, "field 'retryIconView'", ImageView.class);
        target.retryTextView = Utils.findRequiredViewAsType(source, R.id.dlna_retry_text, "field 'retryTextView'", TextView.class);
        target.helpArrowView = Utils.findRequiredViewAsType(source, R.id.dlna_help_arrow, "field 'helpArrowView'", ImageView.class);
        // Like the back and retry views, the help entry is bound both to the activity field and to
        // this object's own field before its listener is set.
        view = Utils.findRequiredView(source, R.id.dlna_help_entry, "field 'helpEntryView' and method 'onToolbarClicked'");
        target.helpEntryView = view;
        view7f0a0290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClicked(p0);
            }
        });
        target.helpDetailCard = Utils.findRequiredView(source, R.id.dlna_help_detail_card, "field 'helpDetailCard'");
        target.helpDividerTips = Utils.findRequiredView(source, R.id.dlna_help_divider_tips, "field 'helpDividerTips'");
        target.helpDividerFail = Utils.findRequiredView(source, R.id.dlna_help_divider_fail, "field 'helpDividerFail'");
        target.helpTipOneIcon = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_one_icon, "field 'helpTipOneIcon'", TextView.class);
        target.helpTipTwoIcon = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_two_icon, "field 'helpTipTwoIcon'", TextView.class);
        target.helpTipThreeIcon = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_three_icon, "field 'helpTipThreeIcon'", TextView.class);
        target.helpTipOneText = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_one_text, "field 'helpTipOneText'", TextView.class);
        target.helpTipTwoText = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_two_text, "field 'helpTipTwoText'", TextView.class);
        target.helpTipThreeText = Utils.findRequiredViewAsType(source, R.id.dlna_help_tip_three_text, "field 'helpTipThreeText'", TextView.class);
        // The three fail reason badge and text pairs follow the same pattern as the help tips
        // above, each as a required TextView.
        target.failReasonOneBadge = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_one_badge, "field 'failReasonOneBadge'", TextView.class);
        target.failReasonTwoBadge = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_two_badge, "field 'failReasonTwoBadge'", TextView.class);
        target.failReasonThreeBadge = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_three_badge, "field 'failReasonThreeBadge'", TextView.class);
        target.failReasonOneText = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_one_text, "field 'failReasonOneText'", TextView.class);
        target.failReasonTwoText = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_two_text, "field 'failReasonTwoText'", TextView.class);
        target.failReasonThreeText = Utils.findRequiredViewAsType(source, R.id.dlna_fail_reason_three_text, "field 'failReasonThreeText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DlnaCastActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, so the state reads as unbound even if a later
        // step throws.
        this.target = null;

        // Nulling every bound field drops the activity's references to the old view tree; each
        // field set in the constructor has a matching line here.
        target.backView = null;
        target.searchProgress = null;
        target.statusIconView = null;
        target.statusView = null;
        target.statusHintView = null;
        target.emptyView = null;
        target.emptyContainer = null;
        target.emptyHintView = null;
        target.deviceListView = null;
        target.pageRoot = null;
        target.pageHeader = null;
        target.statusPanel = null;
        target.devicePanel = null;
        target.helpScroll = null;
        target.pageTitle = null;
        target.deviceSectionTitle = null;
        target.helpTitle = null;
        target.tipTitleView = null;
        target.stepOneContent = null;
        target.stepTwoContent = null;
        target.searchTipView = null;
        target.failTitleView = null;
        target.failContentView = null;
        target.statusIconContainer = null;
        target.emptyVisual = null;
        target.emptyIllustrationView = null;
        target.stepOneBadge = null;
        target.stepTwoBadge = null;
        target.stepOneCard = null;
        target.stepTwoCard = null;
        target.stepOneIconPanel = null;
        target.stepTwoIconPanel = null;
        target.tipCard = null;
        target.stepOneIconView = null;
        target.stepTwoIconView = null;
        target.tipIconView = null;
        target.retryButton = null;
        target.retryIconView = null;
        target.retryTextView = null;
        target.helpArrowView = null;
        target.helpEntryView = null;
        target.helpDetailCard = null;
        target.helpDividerTips = null;
        target.helpDividerFail = null;
        target.helpTipOneIcon = null;
        target.helpTipTwoIcon = null;
        target.helpTipThreeIcon = null;
        target.helpTipOneText = null;
        target.helpTipTwoText = null;
        target.helpTipThreeText = null;
        target.failReasonOneBadge = null;
        target.failReasonTwoBadge = null;
        target.failReasonThreeBadge = null;
        target.failReasonOneText = null;
        target.failReasonTwoText = null;
        target.failReasonThreeText = null;

        // The anonymous listeners capture the activity, so clearing them stops the views from
        // keeping it reachable; the fields are then nulled to release the views themselves.
        view7f0a026f.setOnClickListener(null);
        view7f0a026f = null;
        view7f0a029f.setOnClickListener(null);
        view7f0a029f = null;
        view7f0a0290.setOnClickListener(null);
        view7f0a0290 = null;
    }
}
