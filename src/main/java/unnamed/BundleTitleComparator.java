/*
 * Orders items by price from highest to lowest. Kind 0 compares Bundle prices, and kind 1 compares
 * the price of each BundleListItem's first item.
 */
package unnamed;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.paywall.model.BundlePaymentOptionsItem.BundleListItem;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class BundleTitleComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T t2, T t3) {
        switch (this.kind) {
            case 0:
                // The arguments are swapped. For prices 5 and 10, compare returns a positive
                // value, so the 10 sorts first. Kotlin's compareValues puts null first, so after
                // the swap a null price sorts last.
                return ComparisonsKt.compareValues(((Bundle) t3).getPrice(), ((Bundle) t2).getPrice());
            case 1:
                return ComparisonsKt.compareValues(((BundleListItem) t3).firstItem().getPrice(), ((BundleListItem) t2).firstItem().getPrice());
            default:
                throw null;
        }
    }

    public BundleTitleComparator(int i) {
        this.kind = i;
    }
}
