/*
 * Orders pairs whose second element is a NewspaperBundleInfo by that bundle's price, from highest
 * to lowest, because the second argument is compared against the first.
 */
package app.bundles.purchase;

import kotlin.Pair;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class NewspaperDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((NewspaperBundleInfo) ((Pair) t2).getSecond()).getPrice(), ((NewspaperBundleInfo) ((Pair) t).getSecond()).getPrice());
    }
}
