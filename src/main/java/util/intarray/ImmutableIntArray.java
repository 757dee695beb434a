package util.intarray;

import java.io.Serializable;
import java.util.Arrays;

import precondition.Checks;

/**
 * Serializable wrapper around an int array; the size is fixed at construction.
 */
public final class ImmutableIntArray implements Serializable {

    /**
     * Shared empty instance; readResolve maps every deserialized empty array back to it.
     */
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);

    public final int[] elements;
    public final int size;

    /**
     * Keeps the given array without copying it, so later writes to that array show through this
     * object.
     */
    public ImmutableIntArray(final int[] elements) {
        this.elements = elements;
        this.size = elements.length;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        final ImmutableIntArray other = (ImmutableIntArray)obj;
        final int otherSize = other.size;
        final int thisSize = this.size;
        if (thisSize != otherSize) {
            return false;
        }
        // The sizes already match here, so both index checks stay in range for both arrays.
        for (int i = 0; i < thisSize; ++i) {
            Checks.checkIndex(i, thisSize);
            final int ee = this.elements[i];
            Checks.checkIndex(i, otherSize);
            final int ee2 = other.elements[i];
            if (ee != ee2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same formula as Arrays.hashCode(int[]): for {1, 2} the hash is 31 * (31 * 1 + 1) + 2 =
        // 994.
        int hash = 1;
        for (int i = 0, e = this.size; i < e; ++i) {
            final int ee = this.elements[i];
            hash = 31 * hash + ee;
        }
        return hash;
    }

    /**
     * Deserialization hook: an empty result is swapped for EMPTY, so empty arrays share one
     * instance.
     */
    public Object readResolve() {
        if (this.size == 0) {
            return ImmutableIntArray.EMPTY;
        }
        return this;
    }

    @Override
    public final String toString() {
        final int sz = this.size;
        if (sz == 0) {
            return "[]";
        } else {
            // Capacity assumes about five chars per element, e.g. 20 for four elements.
            final StringBuilder sb = new StringBuilder(5 * sz);
            sb.append('[');
            final int[] es = this.elements;
            sb.append(es[0]);
            for (int i = 1; i < sz; ++i) {
                sb.append(", ").append(es[i]);
            }
            return sb.append(']').toString();
        }
    }

    /**
     * Serialization hook: writes a trimmed copy when size is below the array length, otherwise
     * writes this object.
     */
    public Object writeReplace() {
        if (this.size < this.elements.length) {
            return new ImmutableIntArray(Arrays.copyOfRange(this.elements, 0, this.size));
        }
        return this;
    }
}
