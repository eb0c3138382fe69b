/*
 * Predicate used by CatalogCache's filter removal when favorites change. It is true exactly when
 * the filter's mode is Favorites, and a null filter throws a NullPointerException from
 * requireNonNull.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FavoritesFilterPredicate extends Lambda implements Function1 {
    public static final FavoritesFilterPredicate INSTANCE = new FavoritesFilterPredicate();

    public FavoritesFilterPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        NewspaperFilter newspaperFilter = (NewspaperFilter) obj;
        Objects.requireNonNull(newspaperFilter, "it");
        return Boolean.valueOf(newspaperFilter.mode == NewspaperFilter.FilterMode.Favorites);
    }
}
