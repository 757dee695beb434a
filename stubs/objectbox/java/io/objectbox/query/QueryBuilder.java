/*
 * JVM replacement for ObjectBox's native store: the query builder (io.objectbox.query.QueryBuilder
 * of objectbox-java 2.9.1), used on hosts ObjectBox has no native library for (Maven profile
 * objectbox-jvm, README). It builds the conditions the app uses as tests on an object's stored
 * values, joined by AND, or by OR where or() stands between two of them, and the sort orders.
 * As in ObjectBox 2.x, equal on a string ignores case; a null value matches none of equal and
 * notEqual. Only the members the app calls are here.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> implements Closeable {

    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;
    private boolean orNext;

    public QueryBuilder(Box<T> box, long storeHandle, String entityName) {
        this.box = box;
    }

    public synchronized void close() {
    }

    public Query<T> build() {
        if (orNext) {
            throw new IllegalStateException("Incomplete logic condition. Use or()/and() between two conditions only.");
        }
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        return new Query<>(box, row -> all.stream().allMatch(condition -> condition.test(row)), order);
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, true);
    }

    /** Sorts by the property (nulls first, strings ignoring case), after any earlier order. */
    private QueryBuilder<T> order(Property<T> property, boolean descending) {
        Comparator<Map<Integer, Object>> byProperty = (a, b) -> compare(a.get(property.id), b.get(property.id));
        if (descending) {
            byProperty = byProperty.reversed();
        }
        order = order == null ? byProperty : order.thenComparing(byProperty);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** Joins the condition before and the one after with OR. */
    public QueryBuilder<T> or() {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("No previous condition. Use operators like and() and or() only between two conditions.");
        }
        orNext = true;
        return this;
    }

    private QueryBuilder<T> add(Predicate<Map<Integer, Object>> condition) {
        if (orNext) {
            Predicate<Map<Integer, Object>> previous = conditions.remove(conditions.size() - 1);
            condition = previous.or(condition);
            orNext = false;
        }
        conditions.add(condition);
        return this;
    }

    public QueryBuilder<T> notNull(Property<T> property) {
        return add(row -> row.get(property.id) != null);
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(row -> row.get(property.id) instanceof Long && (Long) row.get(property.id) == value);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(row -> row.get(property.id) instanceof Long && (Long) row.get(property.id) != value);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return add(row -> row.get(property.id) instanceof String && ((String) row.get(property.id)).equalsIgnoreCase(value));
    }
}
