/*
 * Predicate CatalogCache applies on a refresh event to pick which cached catalogs to drop. It is
 * true only for filters in Featured mode, and a null filter throws a NullPointerException.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FeaturedFilterPredicate extends Lambda implements Function1 {
    public static final FeaturedFilterPredicate INSTANCE = new FeaturedFilterPredicate();

    public FeaturedFilterPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        NewspaperFilter newspaperFilter = (NewspaperFilter) obj;
        Objects.requireNonNull(newspaperFilter, "it");
        return Boolean.valueOf(newspaperFilter.mode == NewspaperFilter.FilterMode.Featured);
    }
}
