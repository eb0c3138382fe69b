package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Matches filters in Favorites mode; used to drop cached catalogs when a favorite changes.
 */
public final class FavoritesFilterPredicate extends c1.v.c.m implements c1.v.b.l {
    public static final FavoritesFilterPredicate INSTANCE = new FavoritesFilterPredicate();

    public FavoritesFilterPredicate() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        NewspaperFilter newspaperFilter = (NewspaperFilter) obj;
        c1.v.c.k.e(newspaperFilter, "it");
        return Boolean.valueOf(newspaperFilter.mode == NewspaperFilter.FilterMode.Favorites);
    }
}
