package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Matches filters in Featured mode; used to drop cached catalogs on a RefreshEvent.
 */
public final class FeaturedFilterPredicate extends c1.v.c.m implements c1.v.b.l {
    public static final FeaturedFilterPredicate INSTANCE = new FeaturedFilterPredicate();

    public FeaturedFilterPredicate() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        NewspaperFilter newspaperFilter = (NewspaperFilter) obj;
        c1.v.c.k.e(newspaperFilter, "it");
        return Boolean.valueOf(newspaperFilter.mode == NewspaperFilter.FilterMode.Featured);
    }
}
