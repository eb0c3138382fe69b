package unnamed;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.paywall.model.BundleListItem;

import java.util.Comparator;

/**
 * Orders by price descending: the second argument is passed first. Kind 0 compares Bundle values,
 * kind 1 BundleListItem values.
 */
public final class BundleTitleComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T t2, T t3) {
        switch (this.kind) {
            case 0:
                return s1.c.g0.a.F(((Bundle) t3).getPrice(), ((Bundle) t2).getPrice());
            case 1:
                return s1.c.g0.a.F(((BundleListItem) t3).getBundle().getPrice(), ((BundleListItem) t2).getBundle().getPrice());
            default:
                // Kinds other than 0 or 1 throw NullPointerException on the first comparison.
                throw null;
        }
    }

    public BundleTitleComparator(int i) {
        this.kind = i;
    }
}
