package app.catalog;

import app.catalog.net.StringHolder;
import app.dialog.Resource;

import java.util.List;

/**
 * Publishes every emitted list as a successful Resource on articlesLiveData.
 */
public final class SearchResultsPublisher<T> implements s1.c.d0.e {

    public final SearchRepository repository;

    public SearchResultsPublisher(SearchRepository repo) {
        super();
        this.repository = repo;
    }

    @Override
    public void accept(Object value) {
        List response = (List) value;
        o1.q.p<Resource<List<StringHolder>>> articlesLiveData = this.repository.articlesLiveData;

        articlesLiveData.l(new Resource.Success<>(response, false, 2));
    }
}
