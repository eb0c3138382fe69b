package app.bundles.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

/**
 * Orders bundles by price, highest first, because the arguments are swapped.
 */
public final class BundleDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return s1.c.g0.a.F(((Bundle) t2).getPrice(), ((Bundle) t).getPrice());
    }
}
