/*
 * Loads pages of books for one search query and an optional genre into the paging library, keyed
 * by item offset. fetchBooks builds the request against the default sync service and maps the
 * response into a BookPagedResult. loadInitial fetches from offset 0 and reports Pending, then
 * Success or Failure, through the shared progress LiveData. loadAfter continues from the key
 * handed out by the previous load. Every Rx subscription is added to the caller's
 * CompositeDisposable, so disposing it cancels the requests that are still running.
 */
package app.books;

import android.app.Application;
import android.net.Uri;

import app.catalog.net.ApiRequest;
import app.catalog.net.BookServiceOptions;
import app.catalog.net.JsonObjectParser;
import app.catalog.net.ResourceConfig;
import app.di.AppContainer;
import app.dialog.Resource;
import app.logging.LogRouter;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The Integer key is an item offset, not a page number.
 */
public class BookPagedSource extends PageKeyedDataSource<Integer, Book> {
    public final String query;
    public final Integer genreId;
    /**
     * Owned by the caller. Each load adds its subscription here, and disposing it stops callbacks
     * from requests still in flight.
     */
    public final CompositeDisposable subscription;
    public final Application application;
    /**
     * Receives the status of the initial load only. Later pages report nothing here.
     */
    public final MutableLiveData<Resource<Void>> progress;

    /**
     * genreId may be null, which means no genre filter. The other four arguments are rejected with
     * NullPointerException when null.
     */
    public BookPagedSource(String query, Integer genreId, CompositeDisposable subscription, Application application, MutableLiveData<Resource<Void>> progress) {
        Objects.requireNonNull(query, "query");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(application, "application");
        Objects.requireNonNull(progress, "progress");
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
    }

    /**
     * Loads the next page from params.key, and the next key is offset plus the count returned.
     * Example: offset 20 with 10 items gives the key 30.
     */
    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
        // The page key is sent as the offset and the paging library's requested size as the limit.
        this.subscription.add(fetchBooks(this.query, params.key.intValue(), params.requestedLoadSize).subscribe(result -> {
            List<Book> items = result.items;
            // A null items list throws here instead of reaching the callback, so that page is not
            // delivered.
            Objects.requireNonNull(items);
            int offset = params.key.intValue();
            callback.onResult(items, items.size() + offset);
        }, error -> {
            // Errors while loading further pages are ignored
        }));
    }

    /**
     * Only checks its arguments and never calls the callback, so no pages are ever loaded before
     * the first one.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Book> callback) {
        Objects.requireNonNull(params, "params");
        Objects.requireNonNull(callback, "callback");
        // The first page always starts at offset 0. doOnSubscribe posts Pending before the request
        // runs, so observers can show progress straight away.
        this.subscription.add(fetchBooks(this.query, 0, params.requestedLoadSize).doOnSubscribe(disposable -> {
            this.progress.postValue(new Resource.Pending<>(null, false));
        }).subscribe(result -> {
            List<Book> items = result.items;
            // A response without an items list, including the fallback returned when no service
            // exists, is logged and reported as an unexpected-error Failure, and the callback is
            // not called.
            if (items == null) {
                Object[] args = new Object[0];
                LogRouter.broadcast.log("Books", "Empty books list", args);
                String string = this.application.getString(R.string.error_unexpected_error);
                Objects.requireNonNull(string, "application.getString(R.\u2026g.error_unexpected_error)");
                this.progress.postValue(new Resource.Failure<>(string, false, null, false));
            } else {
                // No previous key is given, and the next key is the count received. For example,
                // 20 items make loadAfter start at offset 20.
                callback.onResult(items, null, items.size());
                this.progress.postValue(new Resource.Success<>(null, false));
            }
        }, error -> {
            // Request failures are logged and turned into a contacting-server Failure, and the
            // callback is never called for them.
            LogRouter.broadcast.errorThrowable("Books", error);
            String string = this.application.getString(R.string.error_contacting_server);
            Objects.requireNonNull(string, "application.getString(R.\u2026.error_contacting_server)");
            this.progress.postValue(new Resource.Failure<>(string, false, null, false));
        }));
    }

    // Without a current service an empty result is returned
    public final Single<BookPagedResult> fetchBooks(String query, int offset, int limit) {
        // Looks up the default service on every call, so a service that becomes available later is
        // used by the next load.
        AppContainer serviceLocator = AppContainer.getInstance();
        Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
        Service service = serviceLocator.getSyncManager().getDefaultService();
        if (service != null) {
            // The limit is wrapped in the service options and read back out of them for the query
            // string.
            ResourceConfig options = new ResourceConfig(new BookServiceOptions(limit));
            Integer genreId = this.genreId;
            Objects.requireNonNull(service, "service");
            Objects.requireNonNull(query, "query");
            // Targets v1/books under the book services base address for the chosen service.
            ApiRequest request = new ApiRequest(ResourceConfig.BOOK_SERVICES_URL, service, "v1/books");
            // The final query string comes out as q, offset, limit and then genreId when a genre
            // is set. For example, query x, offset 20, limit 10 and genre 5 give
            // q=x&offset=20&limit=10&genreId=5.
            request.uriBuilder.appendQueryParameter("q", query);
            String offsetValue = String.valueOf(offset);
            Uri.Builder uriBuilder = request.uriBuilder;
            String empty = "";
            uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String limitValue = String.valueOf(options.options.limit);
            request.uriBuilder.appendQueryParameter("limit", limitValue == null ? "" : limitValue);
            if (genreId != null) {
                String genreValue = String.valueOf(genreId.intValue());
                request.uriBuilder.appendQueryParameter("genreId", genreValue != null ? genreValue : empty);
            }
            // The response is turned into a BookPagedResult by the shared JsonObjectParser
            // instance.
            Single result = request.get().map(JsonObjectParser.INSTANCE);
            Objects.requireNonNull(result, "request\n            .get\u2026 response\")\n            }");
            return result;
        }
        // This fallback has null items, so loadInitial reports it as a failure and loadAfter
        // throws on it.
        Single fallback = Single.just(new BookPagedResult(null, null));
        Objects.requireNonNull(fallback, "Single.just(BookPagedResult(null, null))");
        return fallback;
    }
}
