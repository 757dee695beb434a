package futures;

/**
 * One callback in an ObservableFuture's list of callbacks.
 */
public abstract class CallbackNode {
}
