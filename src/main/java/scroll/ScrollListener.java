package scroll;

/**
 * An entry whose title section carries a sort order; SortComparator(6) orders entries by
 * title.data.order, ascending.
 */
public final class ScrollListener {
    public Title title;

    /** The title section of an entry. */
    public static final class Title {
        public Data data;
    }

    /** The title's data, holding the entry's sort order. */
    public static final class Data {
        public Integer order;
    }
}
