/*
 * Chooses the newspaper source after a boolean step. When true it emits the placeholder list;
 * otherwise it emits the catalog's newspapers matching the filter, sorted by the filter's sort.
 */
package app.catalog;

import app.catalog.newspapers.db.NewspaperQuery;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public final class NewspaperFilterLoader<T, R> implements Function<Boolean, Single> {
    public final LatestIssuesRepository repository;
    public final List emptyResponse;
    public final NewspaperFilter filter;

    public NewspaperFilterLoader(LatestIssuesRepository latestIssuesRepository, List list, NewspaperFilter newspaperFilter) {
        this.repository = latestIssuesRepository;
        this.emptyResponse = list;
        this.filter = newspaperFilter;
    }

    @Override
    public Single apply(Boolean bool) {
        Single single;
        if (bool) {
            // Emitted as the same instance, so a consumer holding that list can tell by identity
            // that nothing was loaded.
            single = Single.just(this.emptyResponse);
        } else {
            single = this.repository.getCatalogSource().observeFiltered(this.filter).map(new SortedNewspaperMapper<>(this));
        }
        return single;
    }
}
