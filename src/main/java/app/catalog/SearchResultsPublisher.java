/*
 * Publishes a finished article list to the repository's articlesLiveData as a successful resource.
 * It uses setValue, so accept has to run on the main thread.
 */
package app.catalog;

import app.catalog.net.StringHolder;
import app.dialog.Resource;

import java.util.List;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;

public final class SearchResultsPublisher<T> implements Consumer {

    public final SearchRepository repository;

    public SearchResultsPublisher(SearchRepository repo) {
        super();
        this.repository = repo;
    }

    @Override
    public void accept(Object value) {
        List response = (List) value;
        MutableLiveData<Resource<List<StringHolder>>> articlesLiveData = this.repository.articlesLiveData;

        articlesLiveData.setValue(new Resource.Success<>(response, false));
    }
}
