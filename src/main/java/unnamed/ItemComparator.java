/*
 * Orders Issue objects by a nullable field chosen by index: index 0 sorts ascending by
 * lastUpdated, and index 1 sorts descending by pageCount.
 */
package unnamed;

import app.catalog2.Issue;

import java.util.Objects;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ItemComparator<T> implements Comparator<T> {
    public final int caseIndex;

    public ItemComparator(int i) {
        this.caseIndex = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        if (this.caseIndex == 0) {
            Issue issue = (Issue) t;
            Objects.requireNonNull(issue, "it");
            Long l = issue.lastUpdated;
            Issue issue2 = (Issue) t2;
            Objects.requireNonNull(issue2, "it");
            // compareValues ranks null below any value, so issues without lastUpdated sort first.
            return ComparisonsKt.compareValues(l, issue2.lastUpdated);
        } else if (this.caseIndex == 1) {
            // The arguments are read in swapped order, which reverses the sort: for 40 and 12
            // pages it compares 12 with 40, gets a negative result, and so puts the 40-page issue
            // first.
            Issue issue = (Issue) t2;
            Objects.requireNonNull(issue, "it");
            Integer num = issue.pageCount;
            Issue issue2 = (Issue) t;
            Objects.requireNonNull(issue2, "it");
            return ComparisonsKt.compareValues(num, issue2.pageCount);
        } else {
            throw null;
        }
    }
}
