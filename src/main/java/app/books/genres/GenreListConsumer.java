/*
 * Rx consumer that pushes each emitted genre list into the genres LiveData of the
 * BookBrowseViewModel it was built with.
 */
package app.books.genres;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class GenreListConsumer<T> implements Consumer<List> {
    public final BookBrowseViewModel viewModel;

    public GenreListConsumer(BookBrowseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List genreItems) {
        viewModel.genres.setValue(genreItems);
    }
}
