package sort;

/**
 * The order the record tables keep their rows in: Room gives each new row a larger id, so rows
 * are stored oldest first ("asc"). SortComparator asks whether that order is "desc" and, as it is
 * not, lists the records newest first.
 */
public final class SortOrder {
    public static final String STORED_ORDER = "asc";

    private SortOrder() {
    }

    public static boolean isOrder(String order) {
        return STORED_ORDER.equals(order);
    }
}
