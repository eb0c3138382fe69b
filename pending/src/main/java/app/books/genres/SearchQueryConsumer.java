package app.books.genres;

public final class SearchQueryConsumer<T> implements s1.c.d0.e<String> {
    public final BookBrowseViewModel viewModel;

    public SearchQueryConsumer(BookBrowseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(String s) {
        viewModel.query.setValue(s);
    }
}
