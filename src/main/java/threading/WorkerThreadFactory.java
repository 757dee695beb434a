package threading;

import java.util.concurrent.ThreadFactory;

import executor.TaskRunnable;

/**
 * Makes the threads of a holder's executor. Kind 2 is the resource cache's thread, which runs at
 * background priority.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(new TaskRunnable(10, r), "active-resources");
    }
}
