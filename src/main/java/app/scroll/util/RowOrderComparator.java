/*
 * Orders RowLayout.Row values by ascending primaryKey, then by descending secondaryKey.
 */
package app.scroll.util;

import java.util.Comparator;

public final class RowOrderComparator implements Comparator {
    public static final RowOrderComparator INSTANCE = new RowOrderComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        RowLayout.Row row = (RowLayout.Row) obj;
        RowLayout.Row row2 = (RowLayout.Row) obj2;
        int mode = RowLayout.mode;
        int i2 = row.primaryKey;
        int i3 = row2.primaryKey;
        // Example: rows (1,5) and (1,3) have equal primary keys, and 5 > 3 returns -1, so (1,5)
        // sorts first. Rows (0,9) and (1,0) return -1 on the primary key alone.
        if (i2 >= i3) {
            if (i2 <= i3) {
                int i4 = row.secondaryKey;
                int i5 = row2.secondaryKey;
                if (i4 >= i5) {
                    return i4 > i5 ? -1 : 0;
                }
            }
            return 1;
        }
        return -1;
    }
}
