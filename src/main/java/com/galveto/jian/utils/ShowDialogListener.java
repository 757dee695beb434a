/*
 * Adjusts a dialog's window and layout when it appears, choosing one of three treatments by the
 * type given at construction. Type 0 turns a GuardRuleDialog's bottom sheet into a transparent,
 * width-capped, fully expanded panel sized from an overlay's activity. Type 1 hands the work to
 * MenuFindFragment. Any other type makes a plain Dialog's window transparent, nearly full width,
 * offset along y and dimmed. The two Object fields carry the pair each branch casts.
 */
package com.galveto.jian.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galveto.jian.R;
import com.galveto.jian.view.fragment.MenuFindFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialog.GuardRuleDialog;

// 弹窗后处理

public final class ShowDialogListener implements DialogInterface.OnShowListener {

    /**
     * The type picks the onShow branch and how first and second are cast. 0 means DanmakuOverlay
     * and GuardRuleDialog, 1 means MenuFindFragment and Dialog, and any other value means Dialog
     * and Context. A mismatched pair throws ClassCastException only when the dialog shows.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public ShowDialogListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0: {
                DanmakuOverlay menuAdapter = (DanmakuOverlay) this.first;
                GuardRuleDialog sheetDialog = (GuardRuleDialog) this.second;
                // Screen size comes from the overlay's activity resources, not the dialog, and is
                // read on every show, so a rotation between shows is picked up.
                AppCompatActivity activity = menuAdapter.activity;
                Window window = sheetDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // A screen wider than it is tall gets a 0.44 dim and any other screen gets
                    // 0.4, so a square screen counts as portrait.
                    window.setDimAmount(activity.getResources().getDisplayMetrics().widthPixels
                            > activity.getResources().getDisplayMetrics().heightPixels ? 0.44f : 0.4f);
                    window.addFlags(2);
                }
                View sheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (sheet != null) {
                    sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                    // Width is the screen width minus a side margin, capped at a maximum, and the
                    // smaller of the two wins. Landscape uses the dp(88) margin with a dp(430)
                    // cap, and portrait uses dp(40) with dp(360).
                    ViewGroup.LayoutParams layoutParams = sheet.getLayoutParams();
                    // 横竖屏使用不同的宽度上限
                    layoutParams.width = widthPixels > heightPixels
                            ? Math.min(widthPixels - menuAdapter.dp(88), menuAdapter.dp(430))
                            : Math.min(widthPixels - menuAdapter.dp(40), menuAdapter.dp(360));
                    layoutParams.height = -2;
                    // Gravity and bottom margin are only set when the sheet sits in a
                    // CoordinatorLayout; other parents keep just the new width and height.
                    if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                        coordinatorParams.gravity = 81;
                        coordinatorParams.bottomMargin = activity.getResources().getDimensionPixelSize(2131165327);
                    }
                    // Passing the edited params back through setLayoutParams requests a new
                    // layout; changing the returned object alone does not.
                    sheet.setLayoutParams(layoutParams);
                    // The sheet opens expanded, skips the collapsed state and stays hideable, so
                    // dragging it down hides it without a peek height.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    behavior.setHideable(true);
                }
                return;
            }
            case 1:
                // MenuFindFragment does all the setup for this type, and the DialogInterface from
                // onShow is passed along too.
                MenuFindFragment.onDialogShow((MenuFindFragment) this.first, (Dialog) this.second, dialogInterface);
                return;
            default: {
                Dialog dialog = (Dialog) this.first;
                Context context = (Context) this.second;
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // A new params object copied from the current attributes keeps the window's
                    // other settings when setAttributes replaces them.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    // The width leaves a gap equal to the converted 24. If applyDimension returns
                    // 72 on a 1080-pixel-wide screen, the window is 1008 pixels wide.
                    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - Math.round(TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics()));
                    layoutParams.height = -2;
                    layoutParams.gravity = 80;
                    // y moves the window by the converted 12 relative to its gravity.
                    layoutParams.y = Math.round(TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics()));
                    // The dim amount is set on the copied params, so it only takes effect through
                    // the setAttributes call below.
                    layoutParams.dimAmount = 0.42f;
                    window.setAttributes(layoutParams);
                    window.setGravity(80);
                    window.addFlags(2);
                }
                return;
            }
        }
    }
}
