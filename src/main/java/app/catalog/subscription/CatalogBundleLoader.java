/*
 * Keeps the bundle catalog for the user's default service in RxJava BehaviorSubjects. There are
 * four: the bundle list, the user's bundle products, the bundles the user is subscribed to, and
 * products paired with their bundles. updateSubscriptions starts the bundle and product loads on
 * the io scheduler and rebuilds two combineLatest chains that derive the last two subjects. Bus
 * events subscribed in the constructor trigger it again, reset everything on sign-out, or fill
 * each bundle's newspapers through loadBundleInfo. Results are applied on the main thread and only
 * while the subject still holds the state their load started from, so late results of an older
 * load are dropped.
 */
package app.catalog.subscription;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import app.rx.RxBus;
import app.catalog2.UpdaterRegistry;
import app.catalog2.CatalogUpdater;
import app.catalog2.Issue;
import app.dialog.Resource;
import app.article.share.CatalogHelpers;
import app.subscription.events.BundlePurchasedEvent;
import app.subscription.events.NewspaperGroup;
import app.subscription.events.NewspaperListHolder;
import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.catalog.net.ActiveBundlesCallable;
import app.catalog.net.BundlesCallable;
import app.purchase.bundle.UserBundleProduct;
import app.di.AppContainer;
import app.view.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class CatalogBundleLoader {
    /**
     * The service the subjects currently describe; null after sign-out, and compared by the
     * consumers to drop results meant for another service.
     */
    public Service currentService;
    /**
     * True while loadBundleInfo's query runs; reloadBundleInfo then only sets reloadPending, and a
     * load that returned FALSE starts again when it finds reloadPending set.
     */
    public boolean loading;
    public boolean reloadPending;
    /**
     * Feeds subscribedBundlesSubject; replaced only when the service changes.
     */
    public Disposable catalogSubscription;
    /**
     * Feeds bundleProductsSubject; replaced whenever bundles or products reload.
     */
    public Disposable bundleSubscription;
    public final Context context;
    /**
     * Holds the bus subscriptions made in the constructor.
     */
    public final CompositeDisposable disposables;
    /**
     * Holds in-flight loads; cleared on sign-out so their results never arrive.
     */
    public final CompositeDisposable loadDisposables;
    public final BehaviorSubject<Resource<List<Bundle>>> bundlesSubject;
    public final BehaviorSubject<Resource<List<UserBundleProduct>>> productsSubject;
    public BehaviorSubject<Resource<List<Bundle>>> subscribedBundlesSubject;
    public BehaviorSubject<Resource<List<Pair<UserBundleProduct, Bundle>>>> bundleProductsSubject;

    public CatalogBundleLoader(Context context) {
        this.context = context;

        this.disposables = new CompositeDisposable();
        this.loadDisposables = new CompositeDisposable();

        // Each subject starts Empty, so combineLatest has a first value from every source before
        // any load finishes.
        this.bundlesSubject = BehaviorSubject.createDefault(new Resource.Empty<>());
        this.productsSubject = BehaviorSubject.createDefault(new Resource.Empty<>());
        this.subscribedBundlesSubject = BehaviorSubject.createDefault(new Resource.Empty<>());
        this.bundleProductsSubject = BehaviorSubject.createDefault(new Resource.Empty<>());

        // Bus events are observed on the main thread, the same thread the load results are applied
        // on.
        this.disposables.add(RxBus.instance.observe(ServicePairEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer<>(this)));
        this.disposables.add(RxBus.instance.observe(ServiceFlagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SignOutConsumer<>(this)));
        this.disposables.add(RxBus.instance.observe(BundlePurchasedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceRefreshConsumer<>(this)));
        this.disposables.add(RxBus.instance.observe(NewspaperListHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceChangedConsumer<>(this)));
        this.disposables.add(RxBus.instance.observe(NewspaperGroup.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceUpdatedConsumer<>(this)));

        // Runs last because it emits Pending states into the subjects created above.
        updateSubscriptions();
    }

    /**
     * Requires a default service and an already loaded bundle list; the list's own Bundle objects
     * are passed on, so loadBundleInfo fills them in place.
     */
    public static final void reloadBundleInfo(CatalogBundleLoader catalogBundleLoader) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            Resource<List<Bundle>> s2 = catalogBundleLoader.bundlesSubject.getValue();
            List<Bundle> value = s2 != null ? s2.getValue() : null;
            if (value != null) {
                boolean shouldLoad = false;
                if (catalogBundleLoader.loading) {
                    // When the running load returns FALSE, its handler sees this flag and starts
                    // another.
                    catalogBundleLoader.reloadPending = true;
                } else {
                    // Load only while no bundle has its newspapers filled in yet
                    shouldLoad = true;
                    Resource<List<Bundle>> current = catalogBundleLoader.bundlesSubject.getValue();
                    if (current != null) {
                        List<Bundle> bundleList = current.getValue();
                        if (bundleList != null) {
                            for (Bundle bundle : bundleList) {
                                if (!bundle.getItems().isEmpty()) {
                                    shouldLoad = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (shouldLoad) {
                    catalogBundleLoader.loadBundleInfo(service, value);
                }
            }
        }
    }

    /**
     * Whether one of the user's bundle products holds an issue of one of the cids.
     */
    public final boolean hasPurchase(List<String> cids) {
        // False whenever the products resource carries no list, e.g. the null-valued Pending
        // emitted while loading.
        Resource<List<UserBundleProduct>> products = this.productsSubject.getValue();
        List<UserBundleProduct> list = products != null ? products.getValue() : null;
        if (list != null) {
            for (UserBundleProduct product : list) {
                for (Issue issue : product.bundleItems) {
                    if (cids.contains(issue.cid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether a bundle the user is subscribed to covers one of the cids.
     */
    public final boolean hasBundle(List<String> cids) {
        // Checks only the filtered list FilterBundlesConsumer publishes, not every bundle of the
        // service.
        Resource<List<Bundle>> bundles = this.subscribedBundlesSubject.getValue();
        List<Bundle> list = bundles != null ? bundles.getValue() : null;
        return list != null && AppUtils.containsCids(list, cids, true);
    }

    public final void updateSubscriptions() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            // Service changed: both lists and the catalog chain are rebuilt whatever their current
            // state.
            boolean z2 = !Objects.equals(service, this.currentService);
            // With the same service, each list reloads only when AppUtils.needsLoading reports its
            // current resource needs it.
            boolean z3 = z2 || AppUtils.needsLoading(this.bundlesSubject.getValue());
            boolean z4 = z2 || AppUtils.needsLoading(this.productsSubject.getValue());
            this.currentService = service;
            if (z3) {
                // A fresh bundle load resets the bundle-info flags; a running loadBundleInfo will
                // also drop its result, since the subject no longer holds its starting value.
                this.loading = false;
                this.reloadPending = false;
                this.bundlesSubject.onNext(new Resource.Pending<>(null, false));
                // Keeps the Pending just emitted; the consumers apply their result only if the
                // subject still holds it.
                Resource<List<Bundle>> s2 = this.bundlesSubject.getValue();
                BundlesCallable callable = new BundlesCallable<>(service);
                Single single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io());
                this.loadDisposables.add(single.observeOn(AndroidSchedulers.mainThread())
                        .map(BundlesMapper.INSTANCE)
                        .subscribe(new BundlesLoadedConsumer<>(this, s2, service), new BundlesErrorConsumer<>(this, s2)));
            }
            if (z4) {
                Resource.Pending pending = new Resource.Pending<>(null, false);
                this.productsSubject.onNext(pending);
                ActiveBundlesCallable callable = new ActiveBundlesCallable<>(service);
                Single single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io());
                // retry(3) resubscribes up to three times, so the fetch runs at most four times
                // before the error consumer gets the failure.
                this.loadDisposables.add(single.retry(3L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProductsResultConsumer<>(this, pending), new ProductsErrorConsumer<>(this, pending)));
            }
            if (z3 || z4) {
                // Disposing first means only one merge chain writes bundleProductsSubject, and the
                // new one starts from the fresh Pending values.
                Disposable bVar = this.bundleSubscription;
                if (bVar != null) {
                    bVar.dispose();
                }
                this.bundleSubscription = Observable.combineLatest(this.bundlesSubject, this.productsSubject, ResourceMergeFunction.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServiceResultConsumer<>(this, service));
            }
            if (z2) {
                Disposable bVar2 = this.catalogSubscription;
                if (bVar2 != null) {
                    bVar2.dispose();
                }
                // Pairs the service's subscription state with the bundle list;
                // FilterBundlesConsumer turns each pair into the subscribed bundles.
                this.catalogSubscription = Observable.combineLatest(AppContainer.getInstance().serviceStateManager.subscribeToService(service), this.bundlesSubject, ResourceCombineFunction.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FilterBundlesConsumer<>(this, service));
            } else if (AppUtils.needsLoading(this.subscribedBundlesSubject.getValue())) {
                // The returned stream is not subscribed here; the existing catalogSubscription
                // stays in place.
                AppContainer.getInstance().serviceStateManager.subscribeToService(service);
            }
        }
    }

    /**
     * Starts the loads for the active service on the main thread and emits the bundle list's state
     * once the list itself has loaded (its newspapers may still be filling in), has failed, or is
     * Empty because no service is active.
     */
    public final Single<Resource<List<Bundle>>> loadFeeds() {
        // defer runs updateSubscriptions only when a subscriber arrives, and subscribeOn makes
        // that happen on the main thread.
        return Single.defer(new Callable<Single<Resource<List<Bundle>>>>() {
            @Override
            public Single<Resource<List<Bundle>>> call() {
                updateSubscriptions();
                return bundlesSubject.filter(new io.reactivex.functions.Predicate<Resource<List<Bundle>>>() {
                    @Override
                    public boolean test(Resource<List<Bundle>> resource) {
                        // Skips the value-less Pending that updateSubscriptions emits first;
                        // firstOrError then takes the next state, such as Success or a failure.
                        return !(resource instanceof Resource.Pending) || resource.getValue() != null;
                    }
                }).firstOrError();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Records the starting bundle state in s2 and sets loading, runs the library query on the
     * computation scheduler, then back on main publishes Success only if the subject still holds
     * s2.
     */
    public final void loadBundleInfo(Service service, List<Bundle> list) {
        Resource<List<Bundle>> s2 = this.bundlesSubject.getValue();
        this.loading = true;
        this.reloadPending = false;

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nothing is loaded while this service's catalog updater is updating; the result
                // is FALSE, so a pending reload can try again.
                CatalogUpdater updater = UpdaterRegistry.getUpdater(service);
                if (!updater.updating) {
                    // LinkedHashMap drops duplicate cids across bundles while keeping their order;
                    // values start null until an issue is found. E.g. bundles with cids [a, b] and
                    // [b, c] query a, b, c once.
                    LinkedHashMap<String, Issue> map = new LinkedHashMap<>();
                    for (Bundle bundle : list) {
                        for (String cid : (ArrayList<String>) (ArrayList) bundle.getCids()) {
                            map.put(cid, null);
                        }
                    }
                    NewspaperFilter filter = AppUtils.createNewspaperFilter();
                    filter.setService(service);
                    filter.setCids(CollectionsKt.toList(map.keySet()));
                    Iterable issues = AppContainer.getInstance().getLibraryRepository().queryFiltered(filter, null);
                    for (Issue issue : (Iterable<Issue>) issues) {
                        map.put(issue.cid, issue);
                    }
                    for (Bundle bundle : list) {
                        for (NewspaperBundleInfo info : bundle.getBundleInfos()) {
                            // A cid the query found no issue for stays null and leaves that
                            // newspaper unfilled.
                            Issue issue = map.get(info.getCatalogId());
                            if (issue != null) {
                                // The same Issue object is added to every bundle that lists its
                                // cid.
                                bundle.getItems().add(issue);
                                Date date = issue.issueDate;
                                if (date != null) {
                                    info.setIssueDate(date);
                                }
                                String title = issue.title;
                                if (title != null) {
                                    info.setName(title);
                                }
                                info.details = issue;
                            }
                        }
                    }
                    // TRUE whenever any bundle had a cid, even if the query found no issue; FALSE
                    // only for an empty cid set or a busy updater.
                    if (!map.isEmpty()) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        };
        this.loadDisposables.add(new SingleFromCallable<>(callable)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isLoaded) {
                        // A newer state, such as a Pending from a reload or the Empty from
                        // sign-out, means this result is stale and is dropped.
                        if (Objects.equals(bundlesSubject.getValue(), s2)) {
                            loading = false;
                            if (isLoaded) {
                                // Emits the same, now filled list again as Success so subscribers
                                // see the added items.
                                bundlesSubject.onNext(new Resource.Success<>(list, false));
                            } else if (reloadPending) {
                                // Nothing was loaded but a reload was requested meanwhile, so the
                                // load runs again with the same list.
                                loadBundleInfo(service, list);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) {
                        // Failures likewise apply only while the subject still holds the starting
                        // state.
                        if (Objects.equals(bundlesSubject.getValue(), s2)) {
                            loading = false;
                            bundlesSubject.onNext(CatalogHelpers.toError(th, context));
                        }
                    }
                }));
    }
}
