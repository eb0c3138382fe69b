package app.books;

import android.app.Application;

import app.dialog.Resource;

import c1.v.c.k;

import o1.q.p;
import o1.w.o;

/**
 * Source for an empty query: it makes no requests and never calls its callbacks or posts progress,
 * so the list stays blank.
 */
public final class EmptyBookPagedSource extends BookPagedSource {
    public EmptyBookPagedSource(String query, Integer genreId, s1.c.c0.a subscription, Application application, p<Resource<Void>> progress) {
        super(query, genreId, subscription, application, progress);
    }

    @Override
    public void c(o.d<Integer> params, o.a<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
    }

    @Override
    public void d(o.d<Integer> params, o.a<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
    }

    @Override
    public void e(o.c<Integer> params, o.b<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
    }
}
