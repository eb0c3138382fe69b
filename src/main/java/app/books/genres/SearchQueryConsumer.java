/*
 * Rx consumer that copies each emitted query string into the searchQuery LiveData of the given
 * BookBrowseViewModel.
 */
package app.books.genres;

import io.reactivex.functions.Consumer;

public final class SearchQueryConsumer<T> implements Consumer<String> {
    public final BookBrowseViewModel viewModel;

    public SearchQueryConsumer(BookBrowseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(String s) {
        viewModel.searchQuery.setValue(s);
    }
}
