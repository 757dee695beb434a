package pool;

import java.util.ArrayList;

/**
 * One group of a grouped linked map (MultiTypeHolder kind 23): its key, its values and its place in
 * the circular list ordered by use. A new entry links to itself.
 */
public class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
