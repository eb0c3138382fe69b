/*
 * Loads the cid list for a service and then the matching newspapers. Each stage's state is kept as
 * a Resource: Empty, then Pending, then Success or Failure. fetchCids yields the cids and records
 * their state in cids. Its subscribers, CidsLoadedConsumer and CidsErrorConsumer, drive the
 * newspapers stage through CatalogCache and FilterByCidsLambda. refresh resets failed stages so
 * the next load retries them. Subscriptions are collected in disposables, which clear disposes.
 */
package app.catalog.load;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.article.share.CatalogHelpers;
import app.catalog2.Issue;
import app.catalog.net.ListToObservable;
import app.catalog.net.NewspaperIssuesMapper;
import app.catalog.net.PairFirstMapper;
import app.catalog.net.PairFlagFilter;
import app.catalog.CatalogCache;
import app.di.AppContainer;
import app.view.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableToListSingle;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogViewModel {
    public final Context context;
    public final CatalogCache dataSource;
    /**
     * Holds the subscriptions from load and loadCids, so clear can dispose them.
     */
    public final CompositeDisposable disposables;
    public Resource<List<String>> cids;
    public Resource<List<Issue>> newspapers;

    public CatalogViewModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.dataSource = new CatalogCache();
        this.disposables = new CompositeDisposable();
        // Both stages start as Empty, which fetchCids treats like any state other than Success and
        // loads again.
        this.cids = new Resource.Empty<>();
        this.newspapers = new Resource.Empty<>();
    }

    /**
     * Returns the cached cids once loaded; otherwise loads them for the service
     * and keeps the loading state in {@link #cids}.
     */
    public final Single<List<String>> fetchCids(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        Resource resource = this.cids;
        // Only Success is served from memory. A Pending or Failure state starts a new load.
        if (resource instanceof Resource.Success) {
            Single cached = Single.just(resource.valueOrNull());
            Intrinsics.checkNotNullExpressionValue(cached, "Single.just(cids.data())");
            return cached;
        }
        AppContainer serviceLocator = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // Each filtered library item is flattened out of its list and mapped with
        // NewspaperIssuesMapper for this service.
        Observable source = serviceLocator.getLibraryRepository().observeFiltered(AppUtils.createDefaultFilter())
                .flatMapObservable(ListToObservable.INSTANCE).flatMap(new NewspaperIssuesMapper(service));
        // Only pairs that PairFlagFilter accepts are kept, and each is mapped to its first
        // element.
        Observable filtered = new ObservableFilter(source, PairFlagFilter.INSTANCE).map(PairFirstMapper.INSTANCE);
        // The capacity hint must be positive or this call throws. 16 is only the starting size of
        // the collected list.
        ObjectHelper.verifyPositive(16, "capacityHint");
        // All emissions are collected into one List that is emitted when the source completes. The
        // work runs on the io scheduler.
        Single z = new ObservableToListSingle(filtered, 16).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(z, "ServiceLocator.getInstan…scribeOn(Schedulers.io())");
        // The state callbacks run on the main thread. The Pending state is set when the Single is
        // subscribed.
        Single j = z.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                CatalogViewModel.this.setCids(new Resource.Pending<>(null, false));
            }
        }).doOnSuccess(new Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // doOnSuccess runs before the subscriber is called, so subscribers find cids
                // already in Success.
                CatalogViewModel.this.setCids(new Resource.Success<>(list, false));
            }
        }).doOnError(new Consumer() {
            @Override
            public void accept(Object o) {
                Throwable error = (Throwable) o;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                // The error becomes the Failure state that refresh later resets to Empty.
                CatalogViewModel.this.setCids(CatalogHelpers.toError(error, CatalogViewModel.this.context));
            }
        });
        Intrinsics.checkNotNullExpressionValue(j, "CatalogService.getPublic…or(context)\n            }");
        return j;
    }

    /**
     * Loads the cids for the service, then the newspapers among them; the callback gets the
     * newspapers' final state.
     */
    public final void load(Service service, Function1<? super Resource<List<Issue>>, Unit> callback) {
        Intrinsics.checkNotNullParameter(service, "service");
        // Errors from fetchCids go to CidsErrorConsumer, so this subscription never needs a
        // default error handler.
        this.disposables.add(fetchCids(service).subscribe(new CidsLoadedConsumer(this, callback, service), new CidsErrorConsumer(this, callback)));
    }

    /**
     * Loads the cids for the default service; the callback gets the cids' state.
     */
    public final void loadCids(Function1<? super Resource<List<String>>, Unit> callback) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        // fetchCids rejects a null service, so a default service must be set here.
        // LoadResultConsumer runs on both success and error, and it reads cids after doOnSuccess
        // or doOnError has updated it.
        this.disposables.add(fetchCids(service).subscribe(new LoadResultConsumer(this, callback)));
    }

    /**
     * Failed loads go back to Empty so that the next load retries them; loaded states stay.
     */
    public final void refresh() {
        if (this.cids instanceof Resource.Failure) {
            setCids(new Resource.Empty<>());
        }
        if (this.newspapers instanceof Resource.Failure) {
            setNewspapers(new Resource.Empty<>());
            // The data source's cache is dropped along with the failed newspapers state.
            this.dataSource.clearCache();
        }
    }

    public final void clear() {
        // clear disposes every pending subscription but keeps the container usable for later
        // loads.
        this.disposables.clear();
        this.dataSource.clearCache();
    }

    public final void setCids(Resource<List<String>> resource) {
        Intrinsics.checkNotNullParameter(resource, "<set-?>");
        this.cids = resource;
    }

    public final void setNewspapers(Resource<List<Issue>> resource) {
        Intrinsics.checkNotNullParameter(resource, "<set-?>");
        this.newspapers = resource;
    }
}
