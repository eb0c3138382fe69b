package app.books.genres;

import androidx.lifecycle.LiveData;

import app.books.Book;
import app.books.BookGenre;
import app.dialog.Resource;

import java.util.List;

import o1.q.p;
import o1.w.r;

public interface BookGenresViewModel {

    s1.c.c0.a getDisposables();

    p<BookGenresViewModel> getModelProvider();

    /**
     * Each genre is paired with whether it is the selected parent.
     */
    LiveData<List<c1.i<BookGenre, Boolean>>> getGenreItems();

    LiveData<Resource<Void>> getNavigationEvents();
    LiveData<r<Book>> getLicenses();

    /**
     * Filters the genres by the given query.
     */
    void searchGenres(String query);
}
