/*
 * Records a failed publication-results load as a failure that keeps the previous value and active
 * flag. It falls back to an empty message when the throwable has none.
 */
package app.catalog;

import app.dialog.Resource;
import app.search.SearchTerm;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListStateErrorConsumer<T> implements Consumer<Throwable> {
    public final SearchRepository viewModel;

    public ListStateErrorConsumer(SearchRepository searchRepository) {
        this.viewModel = searchRepository;
    }

    @Override
    public void accept(Throwable th) {
        SearchRepository searchRepository = this.viewModel;
        Resource<List<SearchTerm>> resource = searchRepository.publicationResults;
        String message = th.getMessage();
        if (message == null) {
            message = "";
        }
        // No callback is invoked here; the change is seen only by whoever next reads
        // publicationResults.
        searchRepository.publicationResults = resource.copyFailure(message, false, resource.valueOrNull(), resource.getActive());
    }
}
