/*
 * JVM replacement for ObjectBox's native store: the cursor over one entity's objects in a
 * transaction (io.objectbox.Cursor of objectbox-java 2.9.1), used on hosts ObjectBox has no native
 * library for (Maven profile objectbox-jvm, README). The generated cursors (the app's *Cursor
 * classes) hand an object's values to the collect calls by property id; the last call completes
 * the put, assigns the id and checks unique properties. Reads build the entity with its no-arg
 * constructor and set its fields by property name (through the property's converter where it has
 * one); a virtual target id goes to its ToOne. Standalone to-many links are kept by relation id.
 * Only the members Box, ToOne, ToMany, the generated cursors and the stand-in Query call are here.
 */
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;
import io.objectbox.exception.UniqueViolationException;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public abstract class Cursor<T> implements Closeable {

    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    private static final AtomicLong handles = new AtomicLong();
    /** Open cursors by handle: the static collect calls name their cursor by it. */
    private static final Map<Long, Cursor<?>> open = new ConcurrentHashMap<>();
    private static final Map<String, Field> fields = new ConcurrentHashMap<>();
    private static final Map<Class<?>, PropertyConverter<?, ?>> converters = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;

    private final int entityId;
    /** The values collected for the put in progress, by property id. */
    private Map<Integer, Object> pending;
    /** The id of the object last read, where next() goes on from. */
    private long position;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        this.entityId = entityInfo.getEntityId();
        open.put(cursor, this);
    }

    static long newHandle() {
        return handles.incrementAndGet();
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    public EntityInfo<T> getEntityInfo() {
        return entityInfo;
    }

    private TreeMap<Long, Map<Integer, Object>> rows() {
        return tx.data().table(entityId);
    }

    private JvmStoreData writable() {
        if (tx.isReadOnly()) {
            throw new IllegalStateException("Cannot write in a read transaction");
        }
        return tx.data();
    }

    public T get(long key) {
        position = key;
        Map<Integer, Object> row = rows().get(key);
        return row == null ? null : entity(row);
    }

    public T first() {
        Map.Entry<Long, Map<Integer, Object>> entry = rows().firstEntry();
        return read(entry);
    }

    public T next() {
        return read(rows().higherEntry(position));
    }

    private T read(Map.Entry<Long, Map<Integer, Object>> entry) {
        if (entry == null) {
            return null;
        }
        position = entry.getKey();
        return entity(entry.getValue());
    }

    public boolean deleteEntity(long key) {
        JvmStoreData data = writable();
        if (data.writableTable(entityId).remove(key) == null) {
            return false;
        }
        for (Map.Entry<Integer, int[]> relation : tx.getStore().relations.entrySet()) {
            int[] ends = relation.getValue();
            if (ends[0] == entityId || ends[1] == entityId) {
                data.writableLinks(relation.getKey())
                        .removeIf(link -> ends[0] == entityId && link[0] == key || ends[1] == entityId && link[1] == key);
            }
        }
        return true;
    }

    public void deleteAll() {
        for (Long key : new ArrayList<>(rows().keySet())) {
            deleteEntity(key);
        }
    }

    public long count(long maxCount) {
        int size = rows().size();
        return maxCount > 0 ? Math.min(size, maxCount) : size;
    }

    public synchronized void close() {
        closed = true;
        open.remove(cursor);
    }

    public Transaction getTx() {
        return tx;
    }

    public boolean isClosed() {
        return closed;
    }

    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return tx.createCursor(targetClass);
    }

    /** Reads go to the transaction's current state, so a renewed transaction needs nothing here. */
    public void renew() {
    }

    long internalHandle() {
        return cursor;
    }

    /**
     * The objects of this cursor's entity linked by the standalone relation to the source object
     * key; with backlink, this entity is the source and key the target.
     */
    public List<T> getRelationEntities(int sourceEntityId, int relationId, long key, boolean backlink) {
        List<T> result = new ArrayList<>();
        TreeMap<Long, Map<Integer, Object>> rows = rows();
        for (long id : getRelationIds(sourceEntityId, relationId, key, backlink)) {
            Map<Integer, Object> row = rows.get(id);
            if (row != null) {
                result.add(entity(row));
            }
        }
        return result;
    }

    public long[] getRelationIds(int sourceEntityId, int relationId, long key, boolean backlink) {
        TreeSet<Long> ids = new TreeSet<>();
        for (long[] link : tx.data().links(relationId)) {
            if (link[backlink ? 1 : 0] == key) {
                ids.add(link[backlink ? 0 : 1]);
            }
        }
        return ids.stream().mapToLong(Long::longValue).toArray();
    }

    /** Adds (or with remove, removes) the links from the source object key to the targets. */
    public void modifyRelations(int relationId, long key, long[] targetKeys, boolean remove) {
        TreeSet<long[]> links = writable().writableLinks(relationId);
        for (long target : targetKeys) {
            long[] link = {key, target};
            if (remove) {
                links.remove(link);
            } else {
                links.add(link);
            }
        }
    }

    protected <TARGET> void checkApplyToManyToDb(List<TARGET> list, Class<TARGET> targetClass) {
        if (list instanceof ToMany && ((ToMany<TARGET>) list).internalCheckApplyToDbRequired()) {
            try (Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass)) {
                ((ToMany<TARGET>) list).internalApplyToDb(this, targetCursor);
            }
        }
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBytes, byte[] valueBytes,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBytes, valueBytes, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, (long) valueInt1, idInt2, (long) valueInt2, idInt3, (long) valueInt3,
                idFloat, (double) valueFloat, idDouble, valueDouble);
    }

    protected static long collect430000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4, int idBytes1, byte[] valueBytes1, int idBytes2, byte[] valueBytes2,
            int idBytes3, byte[] valueBytes3) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4, idBytes1, valueBytes1, idBytes2, valueBytes2, idBytes3, valueBytes3);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idLong4, valueLong4);
    }

    /** Takes (property id, value) pairs into the cursor's put; an id of 0 or a null value is skipped. */
    private static long collect(long handle, long keyIfComplete, int flags, Object... pairs) {
        Cursor<?> cursor = open.get(handle);
        if (cursor == null) {
            throw new IllegalStateException("Cursor is closed");
        }
        if ((flags & PUT_FLAG_FIRST) != 0 || cursor.pending == null) {
            cursor.pending = new HashMap<>();
        }
        for (int i = 0; i < pairs.length; i += 2) {
            int propertyId = (Integer) pairs[i];
            if (propertyId != 0 && pairs[i + 1] != null) {
                cursor.pending.put(propertyId, pairs[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> row = cursor.pending;
        cursor.pending = null;
        return cursor.store(keyIfComplete, row);
    }

    /** Stores the collected object under key, or under a new id when key is 0, and answers the id. */
    private long store(long key, Map<Integer, Object> row) {
        JvmStoreData data = writable();
        TreeMap<Long, Map<Integer, Object>> rows = data.writableTable(entityId);
        long sequence = Math.max(data.sequence(entityId), rows.isEmpty() ? 0 : rows.lastKey());
        long id = key;
        if (id == 0) {
            id = sequence + 1;
        } else if (id > sequence && !rows.containsKey(id)) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id
                    + " (vs. " + sequence + "). Use ID 0 (zero) to insert new objects.");
        }
        data.setSequence(entityId, Math.max(sequence, id));
        row.put(entityInfo.getIdProperty().id, id);
        BoxStore store = tx.getStore();
        for (Map.Entry<Integer, Object> value : row.entrySet()) {
            if (store.isUnique(entityId, value.getKey())) {
                for (Map.Entry<Long, Map<Integer, Object>> other : rows.entrySet()) {
                    if (other.getKey() != id && same(value.getValue(), other.getValue().get(value.getKey()))) {
                        throw new UniqueViolationException("Unique constraint for " + entityInfo.getEntityName()
                                + " would be violated by putting value " + value.getValue());
                    }
                }
            }
        }
        rows.put(id, Collections.unmodifiableMap(row));
        return id;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof byte[] && b instanceof byte[] ? Arrays.equals((byte[]) a, (byte[]) b) : a != null && a.equals(b);
    }

    /** Builds the entity of a stored object. */
    private T entity(Map<Integer, Object> row) {
        Class<T> entityClass = entityInfo.getEntityClass();
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = row.get(property.id);
                String toOne = property.isVirtual ? boxStoreForEntities.toOneField(entityId, property.id) : null;
                if (toOne != null) {
                    Object relation = field(entityClass, toOne).get(entity);
                    if (relation instanceof ToOne) {
                        ((ToOne<?>) relation).setTargetId(value == null ? 0 : (Long) value);
                    }
                    continue;
                }
                Field field = field(entityClass, property.name);
                if (property.converterClass != null) {
                    value = converter(property).convertToEntityProperty(fieldValue(value, property.type));
                } else {
                    value = fieldValue(value, field.getType());
                }
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(entity, value);
                }
            }
            Field boxStore = field(entityClass, "__boxStore");
            if (boxStore != null) {
                boxStore.set(entity, boxStoreForEntities);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("Cannot build " + entityClass.getName() + ": " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static PropertyConverter<Object, Object> converter(Property<?> property) throws ReflectiveOperationException {
        PropertyConverter<?, ?> converter = converters.get(property.converterClass);
        if (converter == null) {
            Constructor<? extends PropertyConverter<?, ?>> constructor = property.converterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            converter = constructor.newInstance();
            converters.put(property.converterClass, converter);
        }
        return (PropertyConverter<Object, Object>) converter;
    }

    /** The field of the entity class or a superclass; null for __boxStore when there is none. */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        String key = type.getName() + '#' + name;
        Field field = fields.get(key);
        if (field == null) {
            for (Class<?> c = type; c != null && field == null; c = c.getSuperclass()) {
                for (Field declared : c.getDeclaredFields()) {
                    if (declared.getName().equals(name)) {
                        field = declared;
                    }
                }
            }
            if (field == null) {
                if (name.equals("__boxStore")) {
                    return null;
                }
                throw new NoSuchFieldException(type.getName() + "." + name);
            }
            field.setAccessible(true);
            fields.put(key, field);
        }
        return field;
    }

    /** A stored value (Long, Double, String or byte[]) as the given Java type. */
    private static Object fieldValue(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type == char.class || type == Character.class) {
            return (char) number.intValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == Date.class) {
            return new Date(number.longValue());
        }
        return value;
    }

    /**
     * For the stand-in Query: the objects of the cursor's entity whose stored values (by property
     * id) pass the filter, in the given order (else by id), from offset, at most limit (0: all).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> internalFind(long handle, Predicate<Map<Integer, Object>> filter,
            Comparator<Map<Integer, Object>> order, long offset, long limit) {
        Cursor<T> cursor = (Cursor<T>) open.get(handle);
        List<Map<Integer, Object>> rows = new ArrayList<>();
        for (Map<Integer, Object> row : cursor.rows().values()) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        List<T> result = new ArrayList<>();
        Iterator<Map<Integer, Object>> it = rows.listIterator((int) Math.min(offset, rows.size()));
        while (it.hasNext() && (limit <= 0 || result.size() < limit)) {
            result.add(cursor.entity(it.next()));
        }
        return result;
    }
}
