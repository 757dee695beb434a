/*
 * JVM replacement for ObjectBox's native store: its transaction (io.objectbox.Transaction of
 * objectbox-java 2.9.1), used on hosts ObjectBox has no native library for (Maven profile
 * objectbox-jvm, README). A read transaction sees the state committed when it began or was
 * renewed; a write transaction changes its own copy, which commit makes the store's. Only the
 * members BoxStore, Box and the generated cursors call are here.
 */
package io.objectbox;

import java.io.Closeable;

public class Transaction implements Closeable {

    private final BoxStore store;
    private final boolean readOnly;
    private JvmStoreData data;
    private boolean recycled;
    private volatile boolean closed;

    Transaction(BoxStore store, JvmStoreData data, boolean readOnly) {
        this.store = store;
        this.data = data;
        this.readOnly = readOnly;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
    }

    /** The state this transaction reads, and for a write transaction changes. */
    JvmStoreData data() {
        checkOpen();
        if (recycled) {
            throw new IllegalStateException("Transaction is recycled");
        }
        return data;
    }

    /** Closes the transaction; a write transaction not committed leaves the store unchanged. */
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        data = null;
        if (!readOnly) {
            store.writerDone();
        }
    }

    public void commit() {
        checkOpen();
        if (readOnly) {
            throw new IllegalStateException("Read transactions may not be committed");
        }
        store.commit(data);
        data = data.forWrite();
    }

    public void commitAndClose() {
        commit();
        close();
    }

    /** Drops the changes made since the last commit. */
    public void abort() {
        checkOpen();
        if (!readOnly) {
            data = store.committed().forWrite();
        }
    }

    /** Parks a read transaction for renew. */
    public void recycle() {
        checkOpen();
        recycled = true;
        data = null;
    }

    /** Resumes a recycled read transaction on the store's latest committed state. */
    public void renew() {
        checkOpen();
        if (store.isClosed()) {
            throw new IllegalStateException("Store is closed");
        }
        recycled = false;
        data = store.committed();
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        checkOpen();
        EntityInfo<T> info = store.getEntityInfo(entityClass);
        return info.getCursorFactory().createCursor(this, Cursor.newHandle(), store);
    }

    public BoxStore getStore() {
        return store;
    }

    public boolean isActive() {
        return !closed && !recycled;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
