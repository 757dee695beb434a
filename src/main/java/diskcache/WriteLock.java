package diskcache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock of one cache key and the number of threads that hold or wait for it
 * (MultiTypeHolder kind 24 counts them under its own monitor).
 */
public class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
