package sheet;

/**
 * A bottom sheet's inset settings (which sides take the system bars' insets as padding or margin)
 * and the insets last applied, from which its peek height follows.
 */
public class SheetInsets {
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;
    /** The peek height asked for, and the one shown: raised to clear the bottom insets. */
    public int peekHeight;
    public int effectivePeekHeight;

    /** Recomputes the shown peek height from the insets last applied. */
    public void updatePeekHeight() {
        effectivePeekHeight = Math.max(peekHeight, Math.max(insetBottom, gestureInsetBottom));
    }
}
