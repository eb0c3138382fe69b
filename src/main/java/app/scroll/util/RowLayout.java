package app.scroll.util;

/**
 * Row layout state read by {@link RowOrderComparator}: the current layout mode and the rows it
 * orders by their primary and secondary keys.
 */
public final class RowLayout {
    public static int mode;

    /** One laid-out row, ordered by primaryKey and then by secondaryKey. */
    public static final class Row {
        public int primaryKey;
        public int secondaryKey;

        public Row(int primaryKey, int secondaryKey) {
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
        }
    }
}
