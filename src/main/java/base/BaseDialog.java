package base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The app's bottom-sheet dialog screens: a Material BottomSheetDialogFragment that a screen shows
 * with show(FragmentManager, tag) and fills in onCreateView.
 */
public abstract class BaseDialog extends BottomSheetDialogFragment {
}
