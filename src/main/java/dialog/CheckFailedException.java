package dialog;

/**
 * Thrown by RecordUtils' checks when a value fails them.
 */
public class CheckFailedException extends RuntimeException {

    public CheckFailedException(String message) {
        super(message);
    }
}
