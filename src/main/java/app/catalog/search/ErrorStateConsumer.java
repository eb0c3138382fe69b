/*
 * Error consumer for SearchViewModel's interest search. It prints the stack trace, then replaces
 * interestsSearchResult with a Failure. The Failure carries the error_contacting_server text and
 * keeps the data the previous resource held, so items already shown are not lost.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;
import com.evsanor.elpaisandroid.R;

import app.dialog.Resource;
import app.article.share.CatalogHelpers;

public final class ErrorStateConsumer<T> implements Consumer {
    public final SearchViewModel presenter;

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
        MutableLiveData result = this.presenter.interestsSearchResult;
        // A resource must already be set; if the LiveData holds null this throws a
        // NullPointerException before any state changes.
        Objects.requireNonNull((Resource) result.getValue());
        String string = CatalogHelpers.getString(this.presenter, R.string.error_contacting_server);
        Object current = this.presenter.interestsSearchResult.getValue();
        Objects.requireNonNull(current);
        Object data = ((Resource) current).getValue();
        Objects.requireNonNull(string, "message");
        result.setValue(new Resource.Failure(string, true, data, false));
    }

    public ErrorStateConsumer(SearchViewModel searchViewModel) {
        this.presenter = searchViewModel;
    }
}
