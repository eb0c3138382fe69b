/*
 * Orders Bundle items by price from highest to lowest, because the second argument's price is
 * compared against the first's.
 */
package app.bundles.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class BundleDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Bundle) t2).getPrice(), ((Bundle) t).getPrice());
    }
}
