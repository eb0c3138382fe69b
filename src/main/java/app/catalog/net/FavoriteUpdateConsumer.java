/*
 * Rx Consumer that, for each Issue it receives, writes the favorite flag for that issue's cid and
 * service into the manager's newspaper query. It then emits a PublicationFavoriteChanged event for
 * the issue on the shared RxBus subject. The flag and service are fixed at construction.
 */
package app.catalog.net;

import app.rx.RxBus;
import app.subscription.events.PublicationFavoriteChanged;
import app.catalog2.Issue;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class FavoriteUpdateConsumer<T> implements Consumer {
    public final NewspaperFavoriteManager manager;
    public final Service service;
    public final boolean isFavorite;

    public FavoriteUpdateConsumer(NewspaperFavoriteManager newspaperFavoriteManager, Service service, boolean z) {
        this.manager = newspaperFavoriteManager;
        this.service = service;
        this.isFavorite = z;
    }

    @Override
    public void accept(Object o) {
        Issue newspaper = (Issue) o;
        // The flag is stored before the event is emitted, so subscribers that react to the event
        // can read the new state.
        this.manager.newspaperQuery.setFavorite(newspaper.cid, this.service, this.isFavorite);
        RxBus instance = RxBus.instance;
        Objects.requireNonNull(newspaper, "newspaper");
        PublicationFavoriteChanged event = new PublicationFavoriteChanged(newspaper);
        instance.subject.onNext(event);
    }
}
