package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * One settle step of a bottom sheet: the state the sheet is sliding to, and whether the step
 * (TaskRunnable kind 4) is posted.
 */
public final class SettleRunnable {
    public final BottomSheetBehavior<?> behavior;
    public int targetState;
    public boolean isPosted;

    public SettleRunnable(BottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }
}
