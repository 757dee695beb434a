package coroutine;

/**
 * The context with no elements.
 */
public final class EmptyContext implements ExecutionContext {

    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }
}
