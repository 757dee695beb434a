/*
 * JVM replacement for ObjectBox's native store: a built query (io.objectbox.query.Query of
 * objectbox-java 2.9.1), used on hosts ObjectBox has no native library for (Maven profile
 * objectbox-jvm, README). It runs on the box's reader, which is the open transaction of this
 * thread where there is one, so it sees that transaction's own changes. Only the members the app
 * calls are here.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Cursor;
import io.objectbox.exception.NonUniqueResultException;

import java.io.Closeable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> implements Closeable {

    final Box<T> box;
    private final Predicate<Map<Integer, Object>> filter;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.filter = filter;
        this.order = order;
    }

    public synchronized void close() {
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** The results from offset on, at most limit of them (0: all). */
    public List<T> find(long offset, long limit) {
        return box.internalCallWithReaderHandle(handle -> Cursor.internalFind(handle, filter, order, offset, limit));
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    /** The only result, or null when there is none; more than one throws NonUniqueResultException. */
    public T findUnique() {
        List<T> results = find(0, 2);
        if (results.size() > 1) {
            throw new NonUniqueResultException("Query does not have a unique result (more than one result)");
        }
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return find().size();
    }
}
