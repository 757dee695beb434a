/*
 * A pooled worker that carries its idle expiry time, in System.nanoTime units, for eviction.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public final class ScheduledPoolWorker extends ScrollListener {
    public long deadlineNanos = 0;

    public ScheduledPoolWorker(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
