package popup;

/**
 * The side a popup drawer slides in from.
 */
public enum DrawerSide {
    Left,
    Right
}
