/*
 * Takes a string from a stream and sets it on PublicationDetailsViewModel.errorEvent as a Success,
 * replacing any Pending or Failure resource that was there.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;
import app.dialog.Resource;

public final class TitleConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        String str = (String) obj;
        MutableLiveData<Resource<String>> state = this.presenter.errorEvent;
        Objects.requireNonNull(str, "it");
        // setValue, so the emission must arrive on the main thread.
        state.setValue(new Resource.Success(str, false));
    }

    public TitleConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
