/*
 * Orders Issue objects by one field chosen by kind: short title (0), issue date (1) or schedule
 * (2) ascending, and page count (3) or maximum page count (4) descending.
 */
package unnamed;

import app.catalog2.Issue;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class FieldComparator<T> implements Comparator<T> {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        switch (this.kind) {
            case 0:
                // compareValues places a null before any non-null value, so issues lacking the
                // field sort first.
                return ComparisonsKt.compareValues(((Issue) t).getShortTitle(), ((Issue) t2).getShortTitle());
            case 1:
                return ComparisonsKt.compareValues(((Issue) t).issueDate, ((Issue) t2).issueDate);
            case 2:
                return ComparisonsKt.compareValues(((Issue) t).schedule, ((Issue) t2).schedule);
            case 3:
                // The arguments are swapped to get descending order; an issue with 40 pages sorts
                // before one with 12.
                return ComparisonsKt.compareValues(((Issue) t2).pageCount, ((Issue) t).pageCount);
            case 4:
                return ComparisonsKt.compareValues(((Issue) t2).getMaxPageCount(), ((Issue) t).getMaxPageCount());
            default:
                throw null;
        }
    }
}
