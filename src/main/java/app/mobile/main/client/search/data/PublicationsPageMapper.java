package app.mobile.main.client.search.data;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.catalog.SearchController;
import app.catalog.model.Publication;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog2.Issue;
import app.dialog.Resource;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

/**
 * Maps the next page of publications to local issues and appends them to the issues already
 * shown, so the result holds every page loaded so far. Cids with no local issue are omitted.
 */
public final class PublicationsPageMapper implements Function<List<Publication>, PublicationsSearchResult> {

    public final SearchController repository;
    public final List<Issue> previousNewspapers;

    public PublicationsPageMapper(SearchController repository, List<Issue> previousNewspapers) {
        this.repository = repository;
        this.previousNewspapers = previousNewspapers;
    }

    @Override
    public PublicationsSearchResult apply(List<Publication> publications) {
        ArrayList<Issue> issues = new ArrayList<>(previousNewspapers);
        NewspaperQuery query = (NewspaperQuery) repository.serviceLocator.getValue();
        for (Publication publication : publications) {
            Issue issue = query.findByCidAnyService(publication.cid);
            if (issue != null) {
                issues.add(issue);
            }
        }
        return new PublicationsSearchResult(repository.currentFilter, new Resource.Success(issues, false),
                CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, null);
    }
}
