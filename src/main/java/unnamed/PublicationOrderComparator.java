/*
 * Orders Category objects by ascending sortKey using Kotlin's compareValues, which sorts a null
 * key first. Kinds 0 and 1 compare the same way, and any other kind throws a NullPointerException.
 */
package unnamed;

import app.catalog2.Category;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class PublicationOrderComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T t2, T t3) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((Category) t2).sortKey, ((Category) t3).sortKey);
            case 1:
                return ComparisonsKt.compareValues(((Category) t2).sortKey, ((Category) t3).sortKey);
            default:
                throw null;
        }
    }

    public PublicationOrderComparator(int i) {
        this.kind = i;
    }
}
