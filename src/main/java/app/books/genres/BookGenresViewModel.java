/*
 * Declares what a genre-browsing screen observes and calls: a container for its Rx subscriptions,
 * genres paired with a selected flag, navigation events, a paged book list from getLicenses, and
 * an entry point for search queries.
 */
package app.books.genres;

import androidx.lifecycle.LiveData;

import app.books.Book;
import app.books.BookGenre;
import app.dialog.Resource;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;

public interface BookGenresViewModel {

    CompositeDisposable getDisposables();

    MutableLiveData<BookGenresViewModel> getModelProvider();

    LiveData<List<Pair<BookGenre, Boolean>>> getGenreItems();

    LiveData<Resource<Void>> getNavigationEvents();
    LiveData<PagedList<Book>> getLicenses();

    void searchGenres(String query);
}
