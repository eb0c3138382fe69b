package app.books;

import android.app.Application;
import android.net.Uri;

import app.catalog.net.ApiRequest;
import app.catalog.net.BookServiceOptions;
import app.catalog.net.JsonObjectParser;
import app.catalog.net.ResourceConfig;
import app.dialog.Resource;
import app.logging.LogRouter;

import c1.v.c.k;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import o1.q.p;
import o1.w.o;

import s1.c.v;

/**
 * Paged loader of books keyed by an Integer offset; the caller owns the disposable container, and
 * the requests it registers there live until that container is cleared.
 */
public class BookPagedSource extends o<Integer, Book> {
    public final String query;
    public final Integer genreId;
    public final s1.c.c0.a subscription;
    public final Application application;
    public final p<Resource<Void>> progress;

    public BookPagedSource(String query, Integer genreId, s1.c.c0.a subscription, Application application, p<Resource<Void>> progress) {
        k.e(query, "query");
        k.e(subscription, "subscription");
        k.e(application, "application");
        k.e(progress, "progress");
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
    }

    /**
     * Loads the next page from params.a, and the next key is offset plus the count returned.
     * Example: offset 20 with 10 items gives the key 30.
     */
    @Override // o1.w.o
    public void c(o.d<Integer> params, o.a<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
        this.subscription.b(fetchBooks(this.query, params.a.intValue(), params.b).x(result -> {
            List<Book> items = result.items;
            // Throws inside the success handler when items is null; with no error branch for it,
            // that page is simply never delivered.
            k.c(items);
            int offset = params.a.intValue();
            callback.a(items, items.size() + offset);
        }, error -> {
            // Errors while loading further pages are ignored
        }));
    }

    /**
     * Loading earlier pages does nothing, so the list only grows forward.
     */
    @Override // o1.w.o
    public void d(o.d<Integer> params, o.a<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
    }

    /**
     * The first load always starts at offset 0 and reports Loading, then Success or Failure,
     * through progress.
     */
    @Override // o1.w.o
    public void e(o.c<Integer> params, o.b<Integer, Book> callback) {
        k.e(params, "params");
        k.e(callback, "callback");
        this.subscription.b(fetchBooks(this.query, 0, params.a).j(disposable -> {
            this.progress.i(new Resource.Loading<>(null, false, 2));
        }).x(result -> {
            List<Book> items = result.items;
            // A null item list is shown as an unexpected error rather than an empty list.
            if (items == null) {
                Object[] args = new Object[0];
                LogRouter.instance.log("Books", "Empty books list", args);
                String string = this.application.getString(R.string.error_unexpected_error);
                k.d(string, "application.getString(R.\u2026g.error_unexpected_error)");
                this.progress.i(new Resource.Failure<>(string, false, null, false, 8));
            } else {
                // Passes null as the previous key because nothing comes before offset 0.
                callback.a(items, null, items.size());
                this.progress.i(new Resource.Success<>(null, false, 2));
            }
        }, error -> {
            LogRouter.instance.logError("Books", error);
            String string = this.application.getString(R.string.error_contacting_server);
            k.d(string, "application.getString(R.\u2026.error_contacting_server)");
            this.progress.i(new Resource.Failure<>(string, false, null, false, 8));
        }));
    }

    // Without a current service an empty result is returned
    public final v<BookPagedResult> fetchBooks(String query, int offset, int limit) {
        Service service = j.b.c.a.a.g("ServiceLocator.getInstance()");
        if (service != null) {
            BookServiceOptions options = new BookServiceOptions(new ResourceConfig(limit));
            Integer genreId = this.genreId;
            k.e(service, "service");
            k.e(query, "query");
            ApiRequest request = new ApiRequest(BookServiceOptions.endpoint, service, "v1/books");
            request.uriBuilder.appendQueryParameter("q", query);
            String offsetValue = String.valueOf(offset);
            Uri.Builder uriBuilder = request.uriBuilder;
            String empty = "";
            uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String limitValue = String.valueOf(options.config.limit);
            request.uriBuilder.appendQueryParameter("limit", limitValue == null ? "" : limitValue);
            if (genreId != null) {
                String genreValue = String.valueOf(genreId.intValue());
                request.uriBuilder.appendQueryParameter("genreId", genreValue != null ? genreValue : empty);
            }
            v result = request.get().p(JsonObjectParser.instance);
            k.d(result, "request\n            .get\u2026 response\")\n            }");
            return result;
        }
        // With no current service the result holds null items, so the initial load reports a
        // failure.
        s1.c.e0.e.f.p fallback = new s1.c.e0.e.f.p<>(new BookPagedResult(null, null));
        k.d(fallback, "Single.just(BookPagedResult(null, null))");
        return fallback;
    }
}
