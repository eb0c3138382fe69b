/*
 * Receives the Disposable when a details stream is subscribed and posts a Pending resource with
 * null data to PublicationDetailsViewModel.errorEvent, so that stream shows a pending state before
 * any result or error arrives.
 */
package app.catalog.search;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.dialog.Resource;

public final class BannerStateConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        Disposable disposable = (Disposable) obj;
        this.presenter.errorEvent.postValue(new Resource.Pending(null, false));
    }

    public BannerStateConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
