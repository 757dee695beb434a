package dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's bottom sheet dialog: Material's BottomSheetDialog under the name the screens use.
 */
public class GuardRuleDialog extends BottomSheetDialog {
    public GuardRuleDialog(Context context) {
        super(context);
    }

    public GuardRuleDialog(Context context, int theme) {
        super(context, theme);
    }
}
