/*
 * Builds a search result for the controller's current filter. The given excluded publications come
 * first, followed by the issues found for the received publications. Each cid is looked up in any
 * service, and unknown cids are dropped. Issues already in the excluded list are removed from the
 * found ones, so no entry appears twice.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.model.Publication;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

public final class PublicationsWithExtrasMapper<T, R> implements Function {

    public final List excludedPublications;
    public final SearchController repository;

    @Override
    public Object apply(Object o) {
        List publications = (List) o;
        ArrayList issues = new ArrayList<>();
        for (Publication publication : (Iterable<Publication>) publications) {
            Issue issue = ((NewspaperQuery) this.repository.serviceLocator.getValue()).findByCidAnyService(publication.cid);
            if (issue != null) {
                issues.add(issue);
            }
        }
        ArrayList newIssues = new ArrayList<>();
        for (Object item : issues) {
            Issue issue = (Issue) item;
            // contains relies on Issue equality and scans the whole excluded list for each issue.
            if (!this.excludedPublications.contains(issue)) {
                newIssues.add(item);
            }
        }
        ArrayList combined = new ArrayList<>();
        // Example: excluded [A, B] and found [B, C] give [A, B, C].
        combined.addAll(this.excludedPublications);
        combined.addAll(newIssues);
        return new PublicationsSearchResult(this.repository.currentFilter, new Resource.Success(combined, false),
                CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, null);
    }

    public PublicationsWithExtrasMapper(SearchController repository, List excludedPublications) {
        this.repository = repository;
        this.excludedPublications = excludedPublications;
    }
}
