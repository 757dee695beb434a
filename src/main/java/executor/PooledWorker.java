/*
 * An rx Worker leased from the EvictionTimer's pool. Construction takes an idle
 * ScheduledPoolWorker from the queue or creates and registers a new one. schedule runs actions on
 * that worker's executor and tracks them in subscription. unsubscribe cancels them and hands the
 * worker back through call(), which stamps a new deadline and requeues it.
 */
package executor;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class PooledWorker extends Scheduler.Worker implements Action0 {
    public final CompositeSubscription subscription = new CompositeSubscription();
    public final EvictionTimer evictor;
    public final AtomicBoolean unsubscribed;
    public final ScheduledPoolWorker task;

    public PooledWorker(EvictionTimer evictionTimer) {
        ScheduledPoolWorker threadLocalPool;
        this.evictor = evictionTimer;
        this.unsubscribed = new AtomicBoolean();
        // Once the timer's group is unsubscribed, no worker is created and the shared shutdown
        // worker is used instead.
        if (!evictionTimer.disposer.isUnsubscribed()) {
            while (true) {
                if (!evictionTimer.queue.isEmpty()) {
                    threadLocalPool = (ScheduledPoolWorker) evictionTimer.queue.poll();
                    // poll can return null if another thread took the last item after the isEmpty
                    // check; the loop then tries again and creates a new worker if the queue is
                    // now empty.
                    if (threadLocalPool != null) {
                        break;
                    }
                } else {
                    threadLocalPool = new ScheduledPoolWorker(evictionTimer.threadFactory);
                    // Registering with the group lets both shutdown and eviction unsubscribe this
                    // worker.
                    evictionTimer.disposer.add(threadLocalPool);
                    break;
                }
            }
        } else {
            threadLocalPool = PoolScheduler.SHUTDOWN_WORKER;
        }
        this.task = threadLocalPool;
    }

    @Override
    public final Subscription schedule(Action0 action) {
        // Delegates with no delay and no unit, which the next overload submits at once.
        return schedule(action, 0L, null);
    }

    @Override
    public final Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
        if (subscription.isUnsubscribed()) {
            return Subscriptions.unsubscribed();
        }
        ScrollListener threadScheduledPool = task;
        Action0 actionLogger = action;
        // Wrapped so that an action reaching the executor after this worker is unsubscribed is
        // skipped instead of run.
        UnsubscribeGuardAction guardAction = new UnsubscribeGuardAction(this, actionLogger);
        ScheduledExecutorService executorService = threadScheduledPool.executor;
        Action0 hook = RxJavaHooks.onScheduledAction(guardAction);
        ScheduledAction actionTask = new ScheduledAction(hook);
        Future future;
        // A zero or negative delay ignores unit, so unit may be null on this path.
        if (delayTime <= 0L) {
            future = executorService.submit(actionTask);
        } else {
            future = executorService.schedule(actionTask, delayTime, unit);
        }
        // The task cancels its future when unsubscribed, and leaves this worker's group when
        // done or unsubscribed.
        actionTask.add(future);
        subscription.add(actionTask);
        CompositeSubscription parent = this.subscription;
        actionTask.addParent(parent);
        return actionTask;
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        // compareAndSet makes the first call the only one that hands the worker back to the queue;
        // later calls only repeat the group unsubscribe.
        if (unsubscribed.compareAndSet(false, true)) {
            task.schedule(this, 0L, null);
        }
        subscription.unsubscribe();
    }

    // Returns the worker to the idle queue with a fresh expiry deadline
    @Override
    public final void call() {
        EvictionTimer evictionTimer = evictor;
        // With a 60-second period, a worker returned now becomes evictable at the first eviction
        // run at least 60 seconds later.
        long deadline = System.nanoTime() + evictionTimer.periodNanos;
        ScheduledPoolWorker poolWorker = task;
        poolWorker.deadlineNanos = deadline;
        evictionTimer.queue.offer(poolWorker);
    }
}
