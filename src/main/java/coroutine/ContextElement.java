package coroutine;

/**
 * One element of an ExecutionContext, itself a context holding only this element.
 */
public interface ContextElement extends ExecutionContext {

    ContextKey getKey();
}
