/*
 * Turns one publication cid into an Observable that marks it as a favorite on the target service.
 * PublicationFlatMapper uses it as its flatMap function and passes itself as parent, so the target
 * service is read from there. A SingleFromCallable over LocalProductCallable looks up the product,
 * and FavoriteUpdateConsumer applies the true flag on success. The value is then dropped by
 * turning the Single into a Completable and that into an empty Observable.
 */
package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.FavoriteUpdateConsumer;
import app.catalog.net.LocalProductCallable;
import app.catalog.net.NewspaperFavoriteManager;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableToObservable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class NewspaperFetcher<T, R> implements Function {
    public final PublicationFlatMapper parent;

    public NewspaperFetcher(PublicationFlatMapper publicationFlatMapper) {
        this.parent = publicationFlatMapper;
    }

    @Override
    public Object apply(Object obj) {
        String str = (String) obj;
        // A new manager is made for each cid, and the same instance serves both the lookup and the
        // update.
        NewspaperFavoriteManager newspaperFavoriteManager = new NewspaperFavoriteManager();
        Service service = this.parent.service;
        LocalProductCallable localProductCallable = new LocalProductCallable<>(newspaperFavoriteManager, str);
        Single newspaperSingle = new SingleFromCallable<>(localProductCallable);
        // If the lookup fails, doOnSuccess is skipped and the error passes on to the flatMap in
        // PublicationFlatMapper.
        Single updatedSingle = newspaperSingle.observeOn(Schedulers.computation()).doOnSuccess(new FavoriteUpdateConsumer<>(newspaperFavoriteManager, service, true));
        io.reactivex.internal.operators.completable.CompletableFromSingle completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(updatedSingle);
        // Converts the completable to an observable, reusing a fused one when available.
        return (Object) completable instanceof io.reactivex.internal.fuseable.FuseToObservable ? ((io.reactivex.internal.fuseable.FuseToObservable) (Object) completable).fuseToObservable() : new CompletableToObservable<>(completable);
    }
}
