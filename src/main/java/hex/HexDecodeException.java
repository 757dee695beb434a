/*
 * Carries its cause in a public field that getCause returns, so the cause stays null until that
 * field is assigned.
 */
package hex;

public final class HexDecodeException extends IllegalStateException {
    public Exception cause;

    public HexDecodeException(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
