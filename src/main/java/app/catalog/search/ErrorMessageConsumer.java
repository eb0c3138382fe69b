/*
 * Error consumer for PublicationDetailsViewModel: turns a Throwable into an error Resource with
 * CatalogHelpers.toErrorResult, using the application's resources for the message text.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;
import app.dialog.Resource;
import app.article.share.CatalogHelpers;

public final class ErrorMessageConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        MutableLiveData<Resource<String>> state = this.presenter.errorEvent;
        Objects.requireNonNull(error, "it");
        // setValue, not postValue, so this consumer has to be called on the main thread.
        state.setValue(CatalogHelpers.toErrorResult(error, this.presenter.application.getResources()));
    }

    public ErrorMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
