package sheet;

/**
 * What MultiTypeHolder's window-insets role applies insets to: a sheet's inset settings, and
 * whether the gesture inset is taken too.
 */
public class InsetsState {
    public final SheetInsets behavior;
    public final boolean handleGestureInsets;

    public InsetsState(SheetInsets behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
    }
}
