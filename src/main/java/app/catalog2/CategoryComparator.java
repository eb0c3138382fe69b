/*
 * Orders Category objects by their position field through Kotlin's compareValues, which places a
 * null before any non-null value. The shared INSTANCE carries no state.
 */
package app.catalog2;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class CategoryComparator<T> implements Comparator {
    public static final CategoryComparator INSTANCE = new CategoryComparator<>();

    public CategoryComparator() {
    }

    @Override
    public int compare(Object o, Object o1) {
        Category lhs = (Category) o;
        Category rhs = (Category) o1;
        return ComparisonsKt.compareValues(lhs.position, rhs.position);
    }
}
