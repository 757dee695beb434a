package pool;

/**
 * A key taken from a pool; a key no longer needed is given back to it.
 */
public interface PoolableKey {

    /** Gives this key back to its pool. */
    void recycle();
}
