package util.noop;

/**
 * Holds one shared NoOpListener, created when the class initializes.
 */
public abstract class NoOps {
    public static final NoOpListener NO_OP;

    static {
        NO_OP = new NoOpListener();
    }
}
