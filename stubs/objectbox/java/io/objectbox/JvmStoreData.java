/*
 * Part of a JVM replacement for ObjectBox's native store, used on hosts ObjectBox has no native
 * library for (linux-aarch64; Maven profile objectbox-jvm, README). One state of the store: the
 * objects of each entity by id (each a map of property id to value), the id sequence of each
 * entity and the links of each standalone to-many relation. A write transaction works on a copy
 * that shares every table until it changes one; the committed state is written whole to one
 * file in the store's folder.
 */
package io.objectbox;

import io.objectbox.exception.FileCorruptException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class JvmStoreData {

    /** The store's file in its folder. */
    static final String FILE_NAME = "objectbox-jvm.db";
    private static final int MAGIC = 0x4f42584a; // "OBXJ"
    private static final int VERSION = 1;

    /** Orders the (source id, target id) pairs of a relation. */
    static final Comparator<long[]> LINK_ORDER =
            Comparator.<long[]>comparingLong(link -> link[0]).thenComparingLong(link -> link[1]);

    private static final TreeMap<Long, Map<Integer, Object>> NO_ROWS = new TreeMap<>();
    private static final TreeSet<long[]> NO_LINKS = new TreeSet<>(LINK_ORDER);

    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables;
    private final Map<Integer, Long> sequences;
    private final Map<Integer, TreeSet<long[]>> links;
    /** The tables and link sets this copy made for itself (it may change only those). */
    private final Set<Object> own = Collections.newSetFromMap(new IdentityHashMap<>());

    JvmStoreData() {
        this(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    private JvmStoreData(Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables, Map<Integer, Long> sequences,
            Map<Integer, TreeSet<long[]>> links) {
        this.tables = tables;
        this.sequences = sequences;
        this.links = links;
    }

    /**
     * A copy for a write transaction: it shares this state's tables until it changes them, and
     * the id sequences always (an id handed out stays used when the transaction is dropped).
     */
    JvmStoreData forWrite() {
        return new JvmStoreData(new HashMap<>(tables), sequences, new HashMap<>(links));
    }

    TreeMap<Long, Map<Integer, Object>> table(int entityId) {
        return tables.getOrDefault(entityId, NO_ROWS);
    }

    TreeMap<Long, Map<Integer, Object>> writableTable(int entityId) {
        TreeMap<Long, Map<Integer, Object>> table = tables.get(entityId);
        if (table == null || !own.contains(table)) {
            table = table == null ? new TreeMap<>() : new TreeMap<>(table);
            own.add(table);
            tables.put(entityId, table);
        }
        return table;
    }

    TreeSet<long[]> links(int relationId) {
        return links.getOrDefault(relationId, NO_LINKS);
    }

    TreeSet<long[]> writableLinks(int relationId) {
        TreeSet<long[]> set = links.get(relationId);
        if (set == null || !own.contains(set)) {
            TreeSet<long[]> copy = new TreeSet<>(LINK_ORDER);
            if (set != null) {
                copy.addAll(set);
            }
            own.add(copy);
            links.put(relationId, copy);
            set = copy;
        }
        return set;
    }

    /** The highest id the entity has handed out. */
    long sequence(int entityId) {
        return sequences.getOrDefault(entityId, 0L);
    }

    void setSequence(int entityId, long id) {
        sequences.put(entityId, id);
    }

    /** Reads the store's file from dir; null when there is none yet. */
    static JvmStoreData read(File dir) {
        File file = new File(dir, FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        JvmStoreData data = new JvmStoreData();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC || in.readInt() != VERSION) {
                throw new FileCorruptException("Not a store file: " + file);
            }
            for (int s = in.readInt(); s > 0; s--) {
                data.sequences.put(in.readInt(), in.readLong());
            }
            for (int t = in.readInt(); t > 0; t--) {
                TreeMap<Long, Map<Integer, Object>> table = new TreeMap<>();
                data.tables.put(in.readInt(), table);
                for (int r = in.readInt(); r > 0; r--) {
                    long id = in.readLong();
                    Map<Integer, Object> row = new HashMap<>();
                    for (int p = in.readInt(); p > 0; p--) {
                        int propertyId = in.readInt();
                        row.put(propertyId, readValue(in));
                    }
                    table.put(id, Collections.unmodifiableMap(row));
                }
            }
            for (int l = in.readInt(); l > 0; l--) {
                TreeSet<long[]> set = new TreeSet<>(LINK_ORDER);
                data.links.put(in.readInt(), set);
                for (int n = in.readInt(); n > 0; n--) {
                    set.add(new long[]{in.readLong(), in.readLong()});
                }
            }
        } catch (EOFException e) {
            throw new FileCorruptException("Store file is cut short: " + file);
        } catch (IOException e) {
            throw new FileCorruptException("Cannot read store file " + file + ": " + e);
        }
        return data;
    }

    private static Object readValue(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 'L':
                return in.readLong();
            case 'D':
                return in.readDouble();
            case 'S':
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 'B':
                return readBytes(in);
            default:
                throw new IOException("unknown value type");
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    /** Writes this state to the store's file in dir, replacing the old file in one step. */
    void write(File dir) throws IOException {
        File temp = new File(dir, FILE_NAME + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(sequences.size());
            for (Map.Entry<Integer, Long> sequence : sequences.entrySet()) {
                out.writeInt(sequence.getKey());
                out.writeLong(sequence.getValue());
            }
            out.writeInt(tables.size());
            for (Map.Entry<Integer, TreeMap<Long, Map<Integer, Object>>> table : tables.entrySet()) {
                out.writeInt(table.getKey());
                out.writeInt(table.getValue().size());
                for (Map.Entry<Long, Map<Integer, Object>> row : table.getValue().entrySet()) {
                    out.writeLong(row.getKey());
                    out.writeInt(row.getValue().size());
                    for (Map.Entry<Integer, Object> value : row.getValue().entrySet()) {
                        out.writeInt(value.getKey());
                        writeValue(out, value.getValue());
                    }
                }
            }
            out.writeInt(links.size());
            for (Map.Entry<Integer, TreeSet<long[]>> relation : links.entrySet()) {
                out.writeInt(relation.getKey());
                out.writeInt(relation.getValue().size());
                for (long[] link : relation.getValue()) {
                    out.writeLong(link[0]);
                    out.writeLong(link[1]);
                }
            }
        }
        Files.move(temp.toPath(), new File(dir, FILE_NAME).toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Long) {
            out.writeByte('L');
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte('D');
            out.writeDouble((Double) value);
        } else {
            boolean string = value instanceof String;
            byte[] bytes = string ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            out.writeByte(string ? 'S' : 'B');
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }
}
