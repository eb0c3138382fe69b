/*
 * Reacts to each search text. A null or empty query cancels suggestion requests and shows an Empty
 * result. Any other query replaces the running request with one for up to 8 suggestions.
 */
package app.catalog;

import app.dialog.Resource;
import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class SearchQueryConsumer<T> implements Consumer {

    public final SearchRepository viewModel;

    @Override
    public void accept(Object o) {
        String query = (String) o;
        if (query == null || query.length() == 0) {
            this.viewModel.sortSubscriptions.clear();
            this.viewModel.articlesLiveData.setValue(new Resource.Empty<>());
        } else {
            SearchRepository repository = this.viewModel;
            repository.sortSubscriptions.clear();
            // retry(3L) resubscribes up to three times before the error consumer runs; results
            // arrive on the main thread, where the live data is set.
            repository.sortSubscriptions.add(AppUtils.searchSuggestions(query, 8).retry(3L).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchResultsPublisher<>(repository), new SearchErrorConsumer<>(repository)));
        }
    }

    public SearchQueryConsumer(SearchRepository viewModel) {
        this.viewModel = viewModel;
    }
}
