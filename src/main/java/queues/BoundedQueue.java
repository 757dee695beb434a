package queues;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A queue of released objects kept for reuse; its users lock on the queue and bound its size.
 */
public class BoundedQueue {
    public final int type;
    public final Queue queue = new ArrayDeque();

    public BoundedQueue(int type) {
        this.type = type;
    }
}
