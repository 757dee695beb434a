package sheet;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet's content below the status bar: while the sheet reaches under the top
 * inset, its top padding makes up the difference.
 */
public class InsetsCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final View sheet;
    private final WindowInsetsCompat insets;
    private final int paddingTop;
    private Window window;

    public InsetsCallback(View sheet, WindowInsetsCompat insets) {
        this.sheet = sheet;
        this.insets = insets;
        this.paddingTop = sheet == null ? 0 : sheet.getPaddingTop();
    }

    /** The window the sheet is shown in; the sheet is fitted from now on. */
    public void attachWindow(Window window) {
        this.window = window;
        fit(sheet);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        fit(bottomSheet);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        fit(bottomSheet);
    }

    private void fit(View bottomSheet) {
        if (window == null || bottomSheet == null) {
            return;
        }
        int inset = insets.getSystemWindowInsetTop();
        // A sheet 10 px from the top under a 24 px inset gets 14 px more padding.
        int extra = bottomSheet.getTop() < inset ? inset - bottomSheet.getTop() : 0;
        bottomSheet.setPadding(bottomSheet.getPaddingLeft(), paddingTop + extra, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
    }
}
