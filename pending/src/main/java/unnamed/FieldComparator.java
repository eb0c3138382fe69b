package unnamed;

import app.catalog2.Issue;

import java.util.Comparator;

/**
 * Issue comparators: 0 short title, 1 latest date, 2 schedule, all ascending; 3 and 4 page counts,
 * descending.
 */
public final class FieldComparator<T> implements Comparator<T> {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        switch (this.kind) {
            case 0:
                return s1.c.g0.a.F(((Issue) t).getShortTitle(), ((Issue) t2).getShortTitle());
            case 1:
                return s1.c.g0.a.F(((Issue) t).latestDate, ((Issue) t2).latestDate);
            case 2:
                return s1.c.g0.a.F(((Issue) t).schedule, ((Issue) t2).schedule);
            case 3:
                // Arguments are swapped to sort the largest page count first.
                return s1.c.g0.a.F(((Issue) t2).pageCount, ((Issue) t).pageCount);
            case 4:
                return s1.c.g0.a.F(((Issue) t2).maxPageCount, ((Issue) t).maxPageCount);
            default:
                throw null;
        }
    }
}
