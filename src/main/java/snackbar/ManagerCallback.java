package snackbar;

/**
 * A bar's link to the snackbar manager; owner is the bar that the show and dismiss messages carry.
 */
public final class ManagerCallback {
    public final Object owner;

    public ManagerCallback(Object owner) {
        this.owner = owner;
    }
}
