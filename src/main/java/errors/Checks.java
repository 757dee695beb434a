package errors;

/**
 * Error helpers.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Records suppressed on error, as try-with-resources does for a failed close.
     */
    public static void addSuppressed(Throwable error, Throwable suppressed) {
        if (error != suppressed) {
            error.addSuppressed(suppressed);
        }
    }

    /**
     * Fails with message, keeping cause.
     */
    public static void fail(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }
}
