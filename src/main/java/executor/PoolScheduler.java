package executor;

import rx.internal.util.RxThreadFactory;

/**
 * Holds the worker that PooledWorker hands out once its EvictionTimer has shut down.
 */
public final class PoolScheduler {
    /** Unsubscribed from the start, so whatever is scheduled on it never runs. */
    public static final ScheduledPoolWorker SHUTDOWN_WORKER;

    static {
        SHUTDOWN_WORKER = new ScheduledPoolWorker(RxThreadFactory.NONE);
        SHUTDOWN_WORKER.unsubscribe();
    }
}
