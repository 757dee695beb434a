/*
 * Creates each thread as an ExecutorThread running the given Runnable, with no naming done here.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public final class PlainThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new ExecutorThread(r);
    }
}
