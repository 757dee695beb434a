package futures;

/**
 * A future whose value, callbacks and waiting threads are swapped atomically by util.chars.HelperUtils.
 */
public abstract class ObservableFuture {
}
