/*
 * Sorts issues by where their cid appears in a given list of ids.
 */
package app.catalog2;

import java.util.Comparator;
import java.util.List;

public final class IndexComparator<T> implements Comparator {
    public final List indexes;

    public IndexComparator(List list) {
        this.indexes = list;
    }

    @Override
    public int compare(Object o, Object o1) {
        Issue lhs = (Issue) o;
        Issue rhs = (Issue) o1;

        // A cid missing from the list gets -1, and so does every cid when the list is null, so
        // such issues sort ahead of listed ones. For example, with indexes [b, a], issue b (0)
        // comes before issue a (1).
        int leftIdx = -1;
        int rightIdx = -1;

        if (indexes != null) {
            leftIdx = indexes.indexOf(lhs.cid);
        }

        if (indexes != null) {
            rightIdx = indexes.indexOf(rhs.cid);
        }

        return Integer.compare(leftIdx, rightIdx);
    }
}
