package coroutine;

/**
 * The key of a ContextElement.
 */
public interface ContextKey {
}
