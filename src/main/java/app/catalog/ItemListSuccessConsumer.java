/*
 * Stores a loaded list of search terms as a success in the repository's publicationResults,
 * keeping its active flag. It then passes the new state to the callback.
 */
package app.catalog;

import app.dialog.Resource;
import app.search.SearchTerm;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemListSuccessConsumer<T> implements Consumer<List> {
    public final SearchRepository viewModel;
    public final Function1 onComplete;

    public ItemListSuccessConsumer(SearchRepository searchRepository, Function1 function1) {
        this.viewModel = searchRepository;
        this.onComplete = function1;
    }

    @Override
    public void accept(List list) {
        SearchRepository searchRepository = this.viewModel;
        Resource<List<SearchTerm>> resource = searchRepository.publicationResults;
        // The state is replaced before the callback runs, so the callback receives the same object
        // the repository now holds.
        searchRepository.publicationResults = resource.copySuccess(list, resource.getActive());
        this.onComplete.invoke(this.viewModel.publicationResults);
    }
}
