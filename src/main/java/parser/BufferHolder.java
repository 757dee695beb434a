package parser;

/**
 * A growable text buffer.
 */
public class BufferHolder {
    public final StringBuilder buffer;

    public BufferHolder(int capacity) {
        this.buffer = new StringBuilder(capacity);
    }
}
