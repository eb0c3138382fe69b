package app.bundles.purchase;

import c1.i;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

public final class NewspaperDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Sorts pairs by their second element's price, highest first; both elements of each pair
        // must be non-null.
        return s1.c.g0.a.F(((NewspaperBundleInfo) ((i) t2).b).price, ((NewspaperBundleInfo) ((i) t).b).price);
    }
}
