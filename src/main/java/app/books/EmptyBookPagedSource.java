/*
 * Keeps the constructor of BookPagedSource but turns all three load methods into argument checks
 * only. No request is made, no callback is called and no progress value is posted.
 * BookSourceFactory uses it for an empty query when skipping is enabled.
 */
package app.books;

import android.app.Application;

import app.dialog.Resource;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

public final class EmptyBookPagedSource extends BookPagedSource {
    public EmptyBookPagedSource(String query, Integer genreId, CompositeDisposable subscription, Application application, MutableLiveData<Resource<Void>> progress) {
        super(query, genreId, subscription, application, progress);
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
    }

    /**
     * Because the callback is never called, the paging library receives no first page from this
     * source.
     */
    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
    }
}
