/*
 * Handles each debounced query. A non-empty query that differs from the filter's keyword starts a
 * search, and an identical one is dropped. An empty query cancels any running search, then either
 * clears keyword and result or resets via refreshIfEmpty, depending on clearWhenEmpty.
 */
package app.catalog;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class QueryConsumer<T> implements Consumer {
    public final PublicationSearchViewModel viewModel;

    public QueryConsumer(PublicationSearchViewModel publicationSearchViewModel) {
        this.viewModel = publicationSearchViewModel;
    }

    @Override
    public void accept(Object obj) {
        String query = (String) obj;
        if (!(query.length() == 0)) {
            // A query equal to the keyword already searched, such as news arriving again after a
            // search for news, does nothing.
            if (!Objects.equals(this.viewModel.filter.filterKeyword, query)) {
                this.viewModel.searchPublications(query);
                return;
            }
            return;
        }
        this.viewModel.cancelSearch();
        PublicationSearchViewModel publicationSearchViewModel = this.viewModel;
        if (publicationSearchViewModel.clearWhenEmpty) {
            // Clearing the keyword means the same query typed again later counts as new and
            // searches again.
            publicationSearchViewModel.filter.filterKeyword = null;
            publicationSearchViewModel.resultState.setValue(new Resource.Empty<>());
            return;
        }
        publicationSearchViewModel.refreshIfEmpty();
    }
}
