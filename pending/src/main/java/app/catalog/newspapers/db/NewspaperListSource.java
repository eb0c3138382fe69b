package app.catalog.newspapers.db;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import s1.c.w;
import s1.c.y;

/**
 * Source that runs one filtered catalog query with a fixed filter.
 */
public final class NewspaperListSource implements y {
    public final NewspaperQuery catalog;
    public final NewspaperFilter filter;

    public NewspaperListSource(NewspaperQuery catalog, NewspaperFilter newspaperFilter) {
        this.catalog = catalog;
        this.filter = newspaperFilter;
    }

    /**
     * Emits the whole filtered list, which may be empty, as one value.
     */
    @Override
    public final void a(w emitter) {
        emitter.a(this.catalog.queryFiltered(this.filter, emitter));
    }
}
