package collections;

import java.util.AbstractList;

/**
 * A list whose elements live in a range of an object array; subclasses give get and size.
 */
public abstract class ArrayBackedList<E> extends AbstractList<E> {
}
