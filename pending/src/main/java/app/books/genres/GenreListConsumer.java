package app.books.genres;

import java.util.List;

public final class GenreListConsumer<T> implements s1.c.d0.e<List> {
    public final BookBrowseViewModel viewModel;

    public GenreListConsumer(BookBrowseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List genreItems) {
        viewModel.genres.setValue(genreItems);
    }
}
