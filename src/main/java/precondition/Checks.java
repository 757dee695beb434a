package precondition;

import java.util.Objects;

/**
 * Index checks that throw IndexOutOfBoundsException, handed on to java.util.Objects.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Checks 0 <= index < size.
     */
    public static int checkIndex(int index, int size) {
        return Objects.checkIndex(index, size);
    }

    /**
     * Checks 0 <= from <= to <= size.
     */
    public static int checkRange(int from, int to, int size) {
        return Objects.checkFromToIndex(from, to, size);
    }
}
