/*
 * Supplies the paging library with a single BookPagedSource for one query, genre and progress
 * LiveData. The first create call picks the source type. When skipEmptyQuery is set and the query
 * is empty, it builds an EmptyBookPagedSource that loads nothing. Otherwise it builds a real
 * BookPagedSource. The chosen instance is cached and handed back on every later call.
 */
package app.books;

import android.app.Application;

import app.dialog.Resource;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

public final class BookSourceFactory extends DataSource.Factory<Integer, Book> {
    public final String query;
    public final Integer genreId;
    public final CompositeDisposable subscription;
    public final Application application;
    public final MutableLiveData<Resource<Void>> progress;
    /**
     * Null until the first create call. After that it holds the one source this factory returns.
     */
    public BookPagedSource source;
    public final boolean skipEmptyQuery;

    public BookSourceFactory(String query, Integer genreId, CompositeDisposable subscription, Application application, MutableLiveData<Resource<Void>> progress, boolean skipEmptyQuery) {
        Objects.requireNonNull(query, "query");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(application, "application");
        Objects.requireNonNull(progress, "progress");
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
        this.skipEmptyQuery = skipEmptyQuery;
    }

    // An empty query gets a source that loads nothing when skipEmptyQuery is set
    @Override
    public synchronized DataSource<Integer, Book> create() {
        BookPagedSource bookPagedSource;
        if (this.source == null) {
            // Examples: query "" with skipEmptyQuery true gives the empty source. Query "" with it
            // false, or any non-empty query, gives a real source.
            if (!this.skipEmptyQuery || this.query.length() != 0) {
                bookPagedSource = new BookPagedSource(this.query, this.genreId, this.subscription, this.application, this.progress);
            } else {
                bookPagedSource = new EmptyBookPagedSource(this.query, this.genreId, this.subscription, this.application, this.progress);
            }
            this.source = bookPagedSource;
        }
        BookPagedSource current = this.source;
        Objects.requireNonNull(current);
        return current;
    }
}
