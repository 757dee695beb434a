package dns;

/**
 * Thrown for a DNS time-to-live outside 0 to Integer.MAX_VALUE seconds.
 */
public class InvalidTtlException extends IllegalArgumentException {

    public InvalidTtlException(String message) {
        super(message);
    }
}
