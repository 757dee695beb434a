package util.intarray;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import util.chars.HelperUtils;

import precondition.Checks;

/**
 * Fixed-size List view of array positions start (inclusive) to end (exclusive); set writes into
 * the shared array.
 */
public final class IntArraySubList extends AbstractList implements RandomAccess, Serializable {

    private static final long serialVersionUID = 0L;

    public final int[] array;
    public final int start;
    public final int end;

    /**
     * Bounds are not checked here; callers must keep 0 <= start <= end <= array.length.
     */
    public IntArraySubList(final int[] array, final int start, final int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(final Object object) {
        if (object instanceof Integer) {
            final int value = (Integer)object;
            // Searches only positions in [start, end), not the whole array.
            return -1 != HelperUtils.indexOfInRange(this.array, value, this.start, this.end);
        }
        return false;
    }

    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof IntArraySubList) {
            final IntArraySubList that = (IntArraySubList)object;
            final int size = this.size();
            if (that.size() != size) {
                return false;
            }
            for (int i = 0; i < size; ++i) {
                final int this_ = this.array[this.start + i];
                final int that_ = that.array[that.start + i];
                if (this_ != that_) {
                    return false;
                }
            }
            return true;
        } else {
            // Other lists fall back to AbstractList's element-by-element comparison.
            return super.equals(object);
        }
    }

    @Override
    public final Object get(final int index) {
        // The index is checked against the view size, not the array length, so positions outside
        // the range are rejected.
        Checks.checkIndex(index, this.size());
        final int i = this.start + index;
        return this.array[i];
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        // Same formula as List.hashCode over Integer elements, so it matches other lists holding
        // the same values.
        for (int i = this.start, e = this.end; i < e; ++i) {
            final int value = this.array[i];
            hash = 31 * hash + value;
        }
        return hash;
    }

    @Override
    public final int indexOf(final Object object) {
        int result = -1;
        if (object instanceof Integer) {
            final int value = (Integer)object;
            result = HelperUtils.indexOfInRange(this.array, value, this.start, this.end);
            if (result >= 0) {
                // Converts an array position to a view index, e.g. start 3 and a match at 5 gives
                // 2.
                result -= this.start;
            }
        }
        return result;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(final Object object) {
        if (object instanceof Integer) {
            final int value = (Integer)object;
            // Scans backwards from end - 1 so the highest matching position is returned.
            int index = this.end - 1;
            while (index >= this.start) {
                if (this.array[index] == value) {
                    return index - this.start;
                }
                --index;
            }
        }
        return -1;
    }

    @Override
    public final Object set(final int index, final Object object) {
        // A non-Integer argument fails this cast before the index is checked.
        final Integer item = (Integer)object;
        Checks.checkIndex(index, this.size());
        final int i = this.start + index;
        final int result = this.array[i];
        this.array[i] = item;
        return result;
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(final int first, final int after) {
        final int size = this.size();
        Checks.checkRange(first, after, size);
        // An empty range returns the shared immutable empty list instead of a view.
        if (first == after) {
            return Collections.EMPTY_LIST;
        }
        // The new view shares the same array, offset by this view's start.
        return new IntArraySubList(this.array, this.start + first, this.start + after);
    }

    @Override
    public final String toString() {
        final int size = this.size();
        final StringBuilder sb = new StringBuilder(size * 5);
        sb.append('[');
        sb.append(this.array[this.start]);
        for (int i = this.start + 1, e = this.end; i < e; ++i) {
            sb.append(", ").append(this.array[i]);
        }
        return sb.append(']').toString();
    }
}
