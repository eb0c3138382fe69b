/*
 * Favorites each cid of a list on one target service. The list becomes an Observable, each cid is
 * flatMapped through NewspaperFetcher, and all items are ignored, so only completion or the first
 * error comes out as a Completable.
 */
package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.Observable;

public final class PublicationFlatMapper<T, R> implements Function {
    /**
     * Read by each NewspaperFetcher made from this mapper to find the target service.
     */
    public final Service service;

    public PublicationFlatMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        // flatMap subscribes to the per-cid updates without waiting for earlier ones, so their
        // order isn't kept; an empty list completes at once.
        Observable favorites = new ObservableFromIterable<>(list).flatMap(new NewspaperFetcher<>(this));
        return new ObservableIgnoreElementsCompletable<>(favorites);
    }
}
