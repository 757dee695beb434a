package stream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Thrown when a stream ends; head holds what was buffered but not read.
 */
public class EndOfStreamException extends IOException {

    /** The shared instance with nothing left in its head. */
    public static final EndOfStreamException EMPTY = new EndOfStreamException(new StreamHead(ByteBuffer.allocate(0)));

    public final StreamHead head;

    public EndOfStreamException(StreamHead head) {
        this.head = head;
    }
}
