package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.List;

/**
 * Publishes a page of results. More pages are assumed only when this page came back exactly full.
 */
public final class PublicationsCountConsumer<T> implements s1.c.d0.e {

    public final Resource.Pending expected;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        PublicationsSearchResult result = (PublicationsSearchResult) o;
        if (c1.v.c.k.a(this.repository.result.d(), this.expected)) {
            List<Issue> newspapers = (List) result.getNewspapers().getData();
            // Example: with pageSize 20, 20 results give hasMore true and 19 give false. A null
            // list gives false.
            boolean hasMore = newspapers != null && newspapers.size() == this.repository.pageSize;
            o1.q.p liveData = this.repository.result;
            liveData.l(new Resource.Success<>(result, hasMore));
        }
    }

    public PublicationsCountConsumer(SearchController repository, Resource.Pending expected) {
        this.repository = repository;
        this.expected = expected;
    }
}
