/*
 * Owns the idle worker queue and the group that every created pool worker joins. When a time unit
 * is given, it also owns a single-thread scheduler that runs the eviction task (TaskRunnable kind
 * 0) with a fixed delay of one period. PooledWorker takes workers from the queue and puts them
 * back with a deadline, and eviction drops expired ones from both the queue and the group.
 * shutdown stops the scheduler and unsubscribes the group; after that, new PooledWorkers receive
 * the shared shutdown worker.
 */
package executor;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.internal.util.RxThreadFactory;
import rx.subscriptions.CompositeSubscription;

public final class EvictionTimer {
    public final ConcurrentLinkedQueue queue;
    public final CompositeSubscription disposer;
    public final ScheduledExecutorService executor;
    public final ScheduledFuture future;
    public final ThreadFactory threadFactory;
    public final long periodNanos;

    public EvictionTimer(RxThreadFactory threadFactory, long period, TimeUnit unit) {
        this.threadFactory = threadFactory;
        // A null unit means no eviction: the period is 0 and neither executor nor future is
        // created, so both stay null and shutdown skips them.
        long nanos = unit != null ? unit.toNanos(period) : 0L;
        periodNanos = nanos;
        this.queue = new ConcurrentLinkedQueue();
        this.disposer = new CompositeSubscription();
        ScheduledExecutorService service = null;
        ScheduledFuture scheduledFuture = null;
        if (unit != null) {
            ScheduledExecutorService pool = Executors.newScheduledThreadPool(1, new NamedThreadFactory(threadFactory));
            ScrollListener.prepareExecutor(pool);
            // The first run comes one period after construction; with fixed delay, a slow run
            // pushes later runs back instead of overlapping them.
            scheduledFuture = pool.scheduleWithFixedDelay(new TaskRunnable(0, this), nanos, nanos, TimeUnit.NANOSECONDS);
            service = pool;
        }
        this.executor = service;
        this.future = scheduledFuture;
    }

    public final void shutdown() {
        CompositeSubscription group = this.disposer;
        try {
            ScheduledFuture scheduledFuture = this.future;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            ScheduledExecutorService scheduledExecutorService = this.executor;
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdownNow();
            }
        } finally {
            group.unsubscribe();
        }
    }
}
