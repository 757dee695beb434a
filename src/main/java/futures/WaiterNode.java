package futures;

/**
 * One thread waiting on an ObservableFuture, linked to the next waiter.
 */
public abstract class WaiterNode {
}
