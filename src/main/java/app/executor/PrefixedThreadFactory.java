/*
 * Builds named pool threads. Each Runnable is wrapped in a PriorityRunnable and created through
 * the plain factory. The thread is then named from the prefix plus a running number.
 */
package app.executor;

import threads.PriorityRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PrefixedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger();
    public final String prefix;
    public final ThreadGroupHolder group;
    public final PlainThreadFactory factory;
    public final boolean daemon;


    public PrefixedThreadFactory(PlainThreadFactory factory, String prefix, boolean daemon) {
        this.factory = factory;
        this.prefix = prefix;
        group = ThreadGroupHolder.group;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Runnable wrapped =
                new PriorityRunnable(this,
                                     runnable, 1);
        Thread result = factory.newThread(wrapped);
        // The atomic counter gives concurrent calls distinct numbers starting at 0. With prefix
        // "source" the threads are named "glide-source-thread-0", then "glide-source-thread-1".
        result.setName("glide-" + prefix + "-thread-" + threadCounter.getAndIncrement());
        return result;
    }
}
