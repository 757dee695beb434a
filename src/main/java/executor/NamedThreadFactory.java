/*
 * Wraps another thread factory and appends " (Evictor)" to each thread's name, so a delegate
 * thread named N comes back as "N (Evictor)".
 */
package executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;

    public NamedThreadFactory(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = this.delegate.newThread(r);
        thread.setName(thread.getName() + " (Evictor)");
        return thread;
    }
}
