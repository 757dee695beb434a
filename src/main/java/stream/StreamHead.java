package stream;

import java.nio.ByteBuffer;

/**
 * The first buffered chunk of a stream; size is the count of unread bytes as of the last refresh.
 */
public final class StreamHead {

    public final ByteBuffer buffer;
    public int size;

    public StreamHead(ByteBuffer buffer) {
        this.buffer = buffer;
        refresh();
    }

    /**
     * Recounts the unread bytes.
     */
    public void refresh() {
        size = buffer.remaining();
    }
}
