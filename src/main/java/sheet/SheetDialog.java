package sheet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog that keeps its sheet, its behaviour and the callback fitting the sheet to
 * the window insets where an insets listener reaches them.
 */
public class SheetDialog extends BottomSheetDialog {

    public final BottomSheetBehavior<FrameLayout> behavior;
    public final View sheetView;
    public InsetsCallback insetsCallback;

    public SheetDialog(Context context) {
        super(context);
        behavior = getBehavior();
        sheetView = findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }
}
