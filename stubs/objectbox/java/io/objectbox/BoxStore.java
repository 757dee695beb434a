/*
 * JVM replacement for ObjectBox's native store (io.objectbox.BoxStore of objectbox-java 2.9.1),
 * used on hosts ObjectBox has no native library for (linux-aarch64): the Maven profile
 * objectbox-jvm puts it on the test class path ahead of objectbox-java (README). It keeps the
 * store in memory (JvmStoreData) and writes it to one file in the store's folder at each commit,
 * so closing and reopening the store, or copying its folder, keeps the data. Written from the
 * callers (the app's MyObjectBox, Box, ToOne, ToMany); only their members are here.
 */
package io.objectbox;

import io.objectbox.exception.DbException;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.ModelRelation;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore implements Closeable {

    /** Property flag of the model: the value is unique among the entity's objects. */
    private static final int FLAG_UNIQUE = 32;

    private static final Set<String> openFiles = new HashSet<>();
    private static final AtomicLong handles = new AtomicLong();

    /** The transaction runInTx runs on this thread; Box puts and reads go through it. */
    final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();

    private final File directory;
    private final String canonicalPath;
    private final long handle = handles.incrementAndGet();
    private final boolean debugRelations;
    private final Map<Class<?>, EntityInfo<?>> infoByClass = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    /** entity id, property id: the ToOne field a virtual target id property belongs to */
    private final Map<Long, String> toOneFields = new HashMap<>();
    /** entity id, property id of the unique properties */
    private final Set<Long> uniqueProperties = new HashSet<>();
    /** relation id: {source entity id, target entity id} */
    final Map<Integer, int[]> relations = new HashMap<>();
    /** One write transaction at a time. */
    private final Semaphore writer = new Semaphore(1);
    private volatile Thread writerThread;
    private volatile JvmStoreData committed;
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        canonicalPath = getCanonicalPath(directory);
        synchronized (openFiles) {
            if (!openFiles.add(canonicalPath)) {
                throw new DbException("Another BoxStore is still open for this directory: " + canonicalPath);
            }
        }
        try {
            debugRelations = builder.debugRelations;
            for (EntityInfo<?> info : builder.entityInfoList) {
                infoByClass.put(info.getEntityClass(), info);
            }
            readModel(builder.model);
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new DbException("Could not create directory: " + directory);
            }
            JvmStoreData data = JvmStoreData.read(directory);
            if (data == null) {
                data = new JvmStoreData();
                data.write(directory);
            }
            committed = data;
        } catch (IOException | RuntimeException e) {
            synchronized (openFiles) {
                openFiles.remove(canonicalPath);
            }
            throw e instanceof DbException ? (DbException) e : new DbException("Could not open store: " + e, e);
        }
    }

    private void readModel(byte[] modelBytes) {
        Model model = Model.getRootAsModel(ByteBuffer.wrap(modelBytes));
        for (int e = 0; e < model.entitiesLength(); e++) {
            ModelEntity entity = model.entities(e);
            long entityId = entity.id().id();
            for (int p = 0; p < entity.propertiesLength(); p++) {
                ModelProperty property = entity.properties(p);
                long key = entityId << 32 | property.id().id();
                if (property.virtualTarget() != null) {
                    toOneFields.put(key, property.virtualTarget());
                }
                if ((property.flags() & FLAG_UNIQUE) != 0) {
                    uniqueProperties.add(key);
                }
            }
            for (int r = 0; r < entity.relationsLength(); r++) {
                ModelRelation relation = entity.relations(r);
                relations.put((int) relation.id().id(), new int[]{(int) entityId, (int) relation.targetEntityId().id()});
            }
        }
    }

    static String getCanonicalPath(File directory) {
        if (directory.exists() && !directory.isDirectory()) {
            throw new DbException("Is not a directory: " + directory.getAbsolutePath());
        }
        try {
            return directory.getCanonicalPath();
        } catch (IOException e) {
            throw new DbException("Could not verify dir", e);
        }
    }

    /** Whether a store of this process is open on the directory. */
    public static boolean isDatabaseOpen(File directory) throws IOException {
        synchronized (openFiles) {
            return openFiles.contains(directory.getCanonicalPath());
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    String getDbName(Class<?> entityClass) {
        return getEntityInfo(entityClass).getDbName();
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) infoByClass.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return info;
    }

    /** The ToOne field of a virtual target id property, or null. */
    String toOneField(int entityId, int propertyId) {
        return toOneFields.get((long) entityId << 32 | propertyId);
    }

    boolean isUnique(int entityId, int propertyId) {
        return uniqueProperties.contains((long) entityId << 32 | propertyId);
    }

    public Transaction beginTx() {
        checkOpen();
        if (writerThread == Thread.currentThread()) {
            throw new IllegalStateException("This thread already has a write transaction open");
        }
        writer.acquireUninterruptibly();
        writerThread = Thread.currentThread();
        return new Transaction(this, committed.forWrite(), false);
    }

    public Transaction beginReadTx() {
        checkOpen();
        return new Transaction(this, committed, true);
    }

    /** The last committed state, which read transactions see. */
    JvmStoreData committed() {
        return committed;
    }

    /** Makes a write transaction's state the committed one and writes it to the store's file. */
    void commit(JvmStoreData data) {
        try {
            data.write(directory);
        } catch (IOException e) {
            throw new DbException("Could not write the store's file: " + e, e);
        }
        committed = data;
    }

    /** Ends a write transaction: the next one may begin. */
    void writerDone() {
        writerThread = null;
        writer.release();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        synchronized (openFiles) {
            openFiles.remove(canonicalPath);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        getEntityInfo(entityClass);
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, c));
    }

    /**
     * Runs the runnable in a write transaction and commits it; inside another runInTx on this
     * thread it joins that transaction.
     */
    public void runInTx(Runnable runnable) {
        Transaction tx = activeTx.get();
        if (tx != null) {
            if (tx.isReadOnly()) {
                throw new IllegalStateException("Cannot use runInTx in a read transaction");
            }
            runnable.run();
            return;
        }
        tx = beginTx();
        activeTx.set(tx);
        try {
            runnable.run();
            tx.commit();
        } finally {
            activeTx.remove();
            for (Box<?> box : boxes.values()) {
                box.txCommitted(tx);
            }
            tx.close();
        }
    }

    long internalHandle() {
        return handle;
    }

    public boolean isDebugRelations() {
        return debugRelations;
    }
}
