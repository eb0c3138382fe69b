/*
 * Turns a list of publications into a publications search result for the given filter. Each
 * publication's cid is looked up in any service through the NewspaperQuery held by the
 * controller's serviceLocator. Cids with no match are dropped. The issues found fill the
 * newspapers resource, in input order.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.model.Publication;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

public final class FilteredPublicationsMapper<T, R> implements Function {

    public final NewspaperFilter filter;
    public final SearchController repository;

    @Override
    public Object apply(Object o) {
        List publications = (List) o;
        ArrayList issues = new ArrayList<>();
        for (Publication publication : (Iterable<Publication>) publications) {
            // serviceLocator.getValue() is read once per publication and cast to NewspaperQuery.
            Issue issue = ((NewspaperQuery) this.repository.serviceLocator.getValue()).findByCidAnyService(publication.cid);
            if (issue != null) {
                issues.add(issue);
            }
        }
        // The other result lists are left empty (CollectionsKt.emptyList()).
        return new PublicationsSearchResult(this.filter, new Resource.Success(issues, false),
                CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, null);
    }

    public FilteredPublicationsMapper(SearchController repository, NewspaperFilter filter) {
        this.repository = repository;
        this.filter = filter;
    }
}
