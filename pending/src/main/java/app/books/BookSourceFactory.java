package app.books;

import android.app.Application;

import app.dialog.Resource;

import c1.v.c.k;

import o1.q.p;

/**
 * Builds one paged source and reuses it on every call until the field is cleared.
 */
public final class BookSourceFactory extends o1.w.b.b_2<Integer, Book> {
    public final String query;
    public final Integer genreId;
    public final s1.c.c0.a subscription;
    public final Application application;
    public final p<Resource<Void>> progress;
    public BookPagedSource source;
    public final boolean skipEmptyQuery;

    public BookSourceFactory(String query, Integer genreId, s1.c.c0.a subscription, Application application, p<Resource<Void>> progress, boolean skipEmptyQuery) {
        k.e(query, "query");
        k.e(subscription, "subscription");
        k.e(application, "application");
        k.e(progress, "progress");
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
        this.skipEmptyQuery = skipEmptyQuery;
    }

    // An empty query gets a source that loads nothing when skipEmptyQuery is set
    @Override // o1.w.b.b_2
    public synchronized o1.w.b<Integer, Book> a() {
        BookPagedSource bookPagedSource;
        if (this.source == null) {
            // A non-empty query, or skipEmptyQuery turned off, gets the real loader.
            if (!this.skipEmptyQuery || this.query.length() != 0) {
                bookPagedSource = new BookPagedSource(this.query, this.genreId, this.subscription, this.application, this.progress);
            } else {
                bookPagedSource = new EmptyBookPagedSource(this.query, this.genreId, this.subscription, this.application, this.progress);
            }
            this.source = bookPagedSource;
        }
        BookPagedSource current = this.source;
        k.c(current);
        return current;
    }
}
