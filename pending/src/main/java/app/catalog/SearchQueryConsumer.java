package app.catalog;

import app.util.ServiceLocatorHelper;
import app.view.util.AppUtils;

/**
 * Debounces nothing itself. Each query cancels the previous suggestion request.
 */
public final class SearchQueryConsumer<T> implements s1.c.d0.e {

    public final SearchRepository viewModel;

    @Override
    public void accept(Object o) {
        String query = (String) o;
        if (query == null || query.length() == 0) {
            this.viewModel.sortSubscriptions.d();
            ServiceLocatorHelper.resetLiveData(this.viewModel.articlesLiveData);
        } else {
            SearchRepository repository = this.viewModel;
            repository.sortSubscriptions.d();
            // Fetches up to 8 suggestions with 3 retries, and delivers them on the Android main
            // thread.
            repository.sortSubscriptions.b(AppUtils.searchSuggestions(query, 8).t(3L).q(s1.c.b0.a.a.a())
                    .x(new SearchResultsPublisher<>(repository), new SearchErrorConsumer<>(repository)));
        }
    }

    public SearchQueryConsumer(SearchRepository viewModel) {
        this.viewModel = viewModel;
    }
}
