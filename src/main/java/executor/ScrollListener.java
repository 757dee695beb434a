package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.ScheduledAction;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;

/**
 * Worker on one scheduled thread of its own, whose executor PooledWorker submits to directly.
 */
public class ScrollListener extends Scheduler.Worker {
    public final ScheduledExecutorService executor;
    volatile boolean unsubscribed;

    public ScrollListener(ThreadFactory threadFactory) {
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1, threadFactory);
        // Without the remove-on-cancel policy, cancelled tasks are purged by rx's shared purger.
        if (!prepareExecutor(service) && service instanceof ScheduledThreadPoolExecutor) {
            NewThreadWorker.registerExecutor((ScheduledThreadPoolExecutor) service);
        }
        this.executor = service;
    }

    /**
     * Lets cancelled tasks leave the executor's queue at once where the platform allows it.
     */
    public static boolean prepareExecutor(ScheduledExecutorService service) {
        return NewThreadWorker.tryEnableCancelPolicy(service);
    }

    @Override
    public Subscription schedule(Action0 action) {
        return schedule(action, 0L, null);
    }

    @Override
    public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
        if (unsubscribed) {
            return Subscriptions.unsubscribed();
        }
        ScheduledAction task = new ScheduledAction(RxJavaHooks.onScheduledAction(action));
        Future<?> future = delayTime <= 0L ? executor.submit(task) : executor.schedule(task, delayTime, unit);
        task.add(future);
        return task;
    }

    @Override
    public void unsubscribe() {
        unsubscribed = true;
        executor.shutdownNow();
        NewThreadWorker.deregisterExecutor(executor);
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
