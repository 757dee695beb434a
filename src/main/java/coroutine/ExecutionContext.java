package coroutine;

/**
 * A context that code runs in, made of elements found by their keys.
 */
public interface ExecutionContext {
}
