package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.List;

/**
 * Publishes a paging result. There are more items only if this load grew the list beyond its
 * previous size.
 */
public final class PublicationsResultConsumer<T> implements s1.c.d0.e {

    public final Resource.Pending expected;
    public final List previousNewspapers;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        PublicationsSearchResult result = (PublicationsSearchResult) o;
        // Results that arrive after the state has changed from this Pending are dropped.
        if (c1.v.c.k.a(this.repository.result.d(), this.expected)) {
            List<Issue> newspapers = (List) result.getNewspapers().getData();
            // Example: 30 previously and 40 now gives hasMore true. 30 and 30 gives false. A null
            // list counts as 0.
            boolean hasMore = (newspapers != null ? newspapers.size() : 0) > this.previousNewspapers.size();
            o1.q.p liveData = this.repository.result;
            liveData.l(new Resource.Success<>(result, hasMore));
        }
    }

    public PublicationsResultConsumer(SearchController repository, Resource.Pending expected, List previousNewspapers) {
        this.repository = repository;
        this.expected = expected;
        this.previousNewspapers = previousNewspapers;
    }
}
