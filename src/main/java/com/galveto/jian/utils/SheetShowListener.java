/*
 * Restyles a GuardRuleDialog when it appears. Its window gets a background resource, decor fitting
 * and a soft-input mode. The Material bottom-sheet view is then made transparent and opened fully
 * expanded. onShow works on the dialog given at construction, not on the DialogInterface it
 * receives.
 */
package com.galveto.jian.utils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

import com.galveto.jian.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialog.GuardRuleDialog;

// 弹窗后处理
public final class SheetShowListener implements DialogInterface.OnShowListener {

    public final GuardRuleDialog dialog;

    public SheetShowListener(GuardRuleDialog guardRuleDialog) {
        this.dialog = guardRuleDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        GuardRuleDialog dialog = this.dialog;
        Window window = dialog.getWindow();
        // Window changes are skipped when getWindow returns null; the sheet setup below still
        // runs.
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
            // With decor fitting on, the content is laid out inside the system bar insets instead
            // of drawing behind them.
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setSoftInputMode(19);
        }
        // The sheet and behavior setup is skipped when the dialog has no bottom sheet view.
        View findViewById = dialog.findViewById(R.id.design_bottom_sheet);
        if (findViewById != null) {
            findViewById.setBackground(new ColorDrawable(Color.TRANSPARENT));
            // With skipCollapsed set, a hideable sheet goes straight from expanded to hidden
            // without passing through the collapsed peek state.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }
}
