/*
 * Wraps a ThreadPoolExecutor so it can be used in try-with-resources. Every ExecutorService call
 * is passed straight to the wrapped pool. close() shuts the pool down and blocks until it has
 * terminated.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CloseableExecutorService implements ExecutorService, AutoCloseable {
    /**
     * Ten seconds expressed in milliseconds, that is 10,000.
     */
    public static final long shutdownTimeoutMillis = TimeUnit.SECONDS.toMillis(10L);

    public static volatile int counter = 0;

    public final ThreadPoolExecutor executor;



    public CloseableExecutorService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }



    /**
     * Returns at once when the pool has already terminated. Otherwise it does not return until
     * termination, with no overall timeout.
     */
    @Override public void close() {
        if ((Object) this != ForkJoinPool.commonPool()) {
            boolean terminated = executor.isTerminated();
            if (!terminated) {//isTerminated() 状态时不shutdown()
                shutdown();
                boolean interrupted = false;
                // wait until terminated; on the first interrupt force shutdown, then restore the interrupt flag
                while (!terminated) {
                    try {
                        // Waiting in one-day slices keeps the loop going until termination; a
                        // false return simply waits again.
                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Later interrupts are absorbed without calling shutdownNow again, and
                        // only the single restored flag reaches the caller.
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }








    /**
     * Each method from here on forwards unchanged to executor, so shutdown state, queued work and
     * futures all belong to the wrapped pool.
     */
    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override public String toString() {
        return executor.toString();
    }

}
