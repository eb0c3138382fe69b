/*
 * Marks or unmarks a newspaper as favorite, first locally and then on the server. The local step
 * records the change in analytics, writes the flag to the newspaper query, and emits a change
 * event on the RxBus. The matching server endpoint is then called. If that call fails, the local
 * flag is reverted and another event is emitted. Both operations return cold Completables, so
 * nothing happens until a caller subscribes.
 */
package app.catalog.net;

import app.rx.RxBus;
import app.analytics2.CompositeAnalyticsTracker;
import app.subscription.events.PublicationFavoriteChanged;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.di.AppContainer;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import java.util.Objects;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class NewspaperFavoriteManager {
    /**
     * This initializer runs before the constructor body, using the same AppContainer singleton
     * that the constructor reads.
     */
    public final NewspaperQuery newspaperQuery = AppContainer.getInstance().getLibraryRepository();
    public final CompositeAnalyticsTracker analyticsTracker;

    public NewspaperFavoriteManager() {
        AppContainer appContainer = AppContainer.getInstance();
        Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
        // The analytics tracker is the container's preferencesStore object, used as given.
        this.analyticsTracker = appContainer.preferencesStore;
    }

    public final Completable setFavorite(Service service, Issue newspaper, boolean isFavorite) {
        Objects.requireNonNull(newspaper, "newspaper");
        // Runs in this order: analytics, then the local flag write for this cid and service, then
        // the bus event, so listeners already see the stored state.
        Callable localUpdate = new Callable<Object>() {
            @Override
            public Object call() {
                // Adding a favorite logs through logPurchase. Removing one logs through
                // logPurchaseCompleted.
                if (isFavorite) {
                    NewspaperFavoriteManager.this.analyticsTracker.logPurchase(newspaper);
                } else {
                    NewspaperFavoriteManager.this.analyticsTracker.logPurchaseCompleted(newspaper);
                }
                NewspaperFavoriteManager.this.newspaperQuery.setFavorite(newspaper.cid, service, isFavorite);
                RxBus rxBus = RxBus.instance;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(newspaper);
                rxBus.subject.onNext(event);
                return Unit.INSTANCE;
            }
        };
        Completable localCompletable = new CompletableFromCallable(localUpdate);
        // The endpoint depends on the flag: AddByCid for adding, DeleteMyNewspaper for removing.
        // Both receive the cid as a query parameter.
        ApiRequest apiRequest = new ApiRequest(service, isFavorite ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper");
        String cid = newspaper.cid;
        // A null cid is sent as an empty parameter value.
        apiRequest.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
        Single request = apiRequest.get();
        // on a failed request the local favorite state is reverted
        Completable completable = localCompletable.andThen(new CompletableFromSingle<>(request).doOnError(new Consumer() {
            @Override
            public void accept(Object o1) {
                Throwable error = (Throwable) o1;
                // The rollback writes the opposite flag and emits another change event. Because
                // doOnError only observes, the error still reaches the subscriber.
                NewspaperFavoriteManager.this.newspaperQuery.setFavorite(newspaper.cid, service, !isFavorite);
                RxBus rxBus = RxBus.instance;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(newspaper);
                rxBus.subject.onNext(event);
            }
        }));
        Objects.requireNonNull(completable, "Completable.fromCallable\u2026ewspaper))\n            })");
        return completable;
    }

    public final Completable setFavoriteByCid(Service service, String cid, boolean isFavorite) {
        Objects.requireNonNull(cid, "cid");
        Objects.requireNonNull(cid, "cid");
        // The callable's result must be an Issue, since the flatMap below casts it.
        LocalProductCallable loader = new LocalProductCallable<>(this, cid);
        Single single = new SingleFromCallable<>(loader);
        Objects.requireNonNull(single, "Single.fromCallable {\n  \u2026      newspaper\n        }");
        // observeOn moves the flatMap, and with it the subscription to setFavorite's local step,
        // onto the computation scheduler.
        Completable completable = single.observeOn(Schedulers.computation()).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object o1) {
                Issue newspaper = (Issue) o1;
                Objects.requireNonNull(newspaper, "it");
                return NewspaperFavoriteManager.this.setFavorite(service, newspaper, isFavorite);
            }
        });
        Objects.requireNonNull(completable, "getNewspaper(cid).observ\u2026it, isFavorite)\n        }");
        return completable;
    }
}
