package app.catalog;

import app.dialog.Resource;
import app.dialog.ServiceReachability;
import app.subscription.events.DismissEvent;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.catalog.net.ApiRequest;
import app.catalog.net.CatalogApi;
import app.catalog.net.FeaturedContentMapper;
import app.catalog.net.FeaturedMoshiHolder;
import app.catalog.net.PlaceholderHolder;
import app.di.AppContainer;
import app.rx.RxBus;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the featured content and publication lists tied to the current hotspot status, and clears
 * them when the status changes.
 */
public final class FeaturedContentStore {
    /**
     * The documents field is static, so all instances share it.
     */
    public static List<Document> documents;
    public HotspotStatus lastStatus;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PlaceholderHolder serviceGate = new PlaceholderHolder();
    public Resource<List<FeaturedContent.FeaturedContentPublication>> publications = new Resource.Empty<>();
    public Resource<List<FeaturedContent>> featuredContent = new Resource.Empty<>();
    public String lastQuery = "";
    public final JsonAdapter<FeaturedContentHotSpotResponse> hotSpotAdapter = FeaturedMoshiHolder.MOSHI.adapter(FeaturedContentHotSpotResponse.class);
    /**
     * Reacts only when the status really changes, because repeated equal statuses would otherwise
     * clear the lists and dismiss the UI again and again.
     */
    public final HotspotManager.StatusConsumer statusListener = new HotspotManager.StatusConsumer() {
        @Override
        public void accept(HotspotStatus o) {
            HotspotStatus hotspotStatus = (HotspotStatus) o;
            if (!Objects.equals(hotspotStatus, FeaturedContentStore.this.lastStatus)) {
                FeaturedContentStore store = FeaturedContentStore.this;
                store.lastStatus = hotspotStatus;
                // The lists are cleared before the event is published, so listeners that react to
                // it cannot read data from the previous hotspot.
                store.resetLists();
                RxBus bus = RxBus.instance;
                DismissEvent event = new DismissEvent();
                bus.subject.onNext(event);
                // Documents are fetched only for an active hotspot, using its hotzone id. Errors
                // go to RxJava's missing-error handler.
                if (hotspotStatus.isActive()) {
                    FeaturedContentStore store2 = FeaturedContentStore.this;
                    CompositeDisposable disposables = store2.disposables;
                    AppContainer instance = AppContainer.getInstance();
                    disposables.add(instance.getDocumentStore().loadHotzoneInfo(store2.selectService(), hotspotStatus.hotzoneId).observeOn(AndroidSchedulers.mainThread()).subscribe(new NameUpdateConsumer<>(store2), Functions.ON_ERROR_MISSING));
                }
            }
        }
    };

    public FeaturedContentStore() {
        // The status subscription is set up only when hotspots are enabled; otherwise
        // statusListener never runs.
        if (AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable()) {
            AppContainer instance = AppContainer.getInstance();
            this.disposables.add(instance.getDocumentStore().subscribeToStatus(this.statusListener));
        }
    }

    public final Service selectService() {
        AppContainer instance = AppContainer.getInstance();
        ServiceReachability reachability = instance.getBillingClient();
        Service service;
        // If the service is reachable, the first configured service is used, or null when there is
        // none. If not, a fallback service is used.
        if (reachability.isOnline()) {
            AppContainer instance2 = AppContainer.getInstance();
            service = CollectionsKt.firstOrNull(instance2.getSyncManager().getAllServices());
        } else {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        return service;
    }

    /**
     * The service of the featured loads; the hub reads it to open a featured document.
     */
    public Service service;

    public final CatalogApi catalogApi = new CatalogApi();

    /**
     * The name of the current hotspot, empty while there is none.
     */
    public final String getHotSpotName() {
        HotspotStatus status = this.lastStatus;
        return status != null && status.hotspotName != null ? status.hotspotName : "";
    }

    /**
     * Loads the featured content of the current hotspot, when it has not been loaded since the
     * last reset: from the cached hotspot data or the network (FeaturedDataLoader), keeping only
     * the documents that offer a PDF. The callback gets the new state on success and on failure.
     */
    public final void loadFeaturedContent(Function1<Resource<List<FeaturedContent>>, ?> callback) {
        if (!(this.featuredContent instanceof Resource.Empty)) {
            return;
        }
        Service source = this.service != null ? this.service : selectService();
        if (source == null) {
            return;
        }
        this.featuredContent = this.featuredContent.copyPending(this.featuredContent.valueOrNull(), this.featuredContent.getActive());
        this.disposables.add(Single.fromCallable(new FeaturedDataLoader<String>(this, source))
                .map(new FeaturedContentJsonMapper<>(this))
                .map(FeaturedDocumentsMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeaturedListConsumer<>(this, callback), new FeaturedErrorConsumer<>(this, callback)));
    }

    /**
     * Loads the publications recommended for the service, when they have not been loaded since the
     * last reset: FeaturedStatusUpdater marks them featured in the local catalog, and they are kept
     * in publications. The callback runs after a successful load. The request path is the
     * featured family's (as in FeaturedDataLoader) with "recommended": no file names it.
     */
    public final void loadFeaturedPublications(Service service, Function0<Unit> callback) {
        if (!(this.publications instanceof Resource.Empty)) {
            return;
        }
        this.service = service;
        this.publications = this.publications.copyPending(this.publications.valueOrNull(), this.publications.getActive());
        ApiRequest request = new ApiRequest(service, "catalog/v1/featured/recommended");
        request.uriBuilder.appendQueryParameter("limit", "100");
        this.disposables.add(request.get()
                .map(new FeaturedContentMapper<>(FeaturedMoshiHolder.MOSHI.adapter(FeaturedContentRecommendedResponse.class)))
                .flatMap(new FeaturedStatusUpdater<>(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecommendedItemsConsumer<>(this, callback), new RecommendedErrorConsumer<>(this)));
    }

    /**
     * The featured documents kept by the last load that match the predicate, or null before any
     * load.
     */
    public final List<Document> findDocuments(Function1<Document, Boolean> predicate) {
        List<Document> all = documents;
        if (all == null) {
            return null;
        }
        ArrayList<Document> found = new ArrayList<>();
        for (Document document : all) {
            if (predicate.invoke(document)) {
                found.add(document);
            }
        }
        return found;
    }

    /**
     * Stops the loads and the status subscription and drops the loaded lists.
     */
    public final void clearState() {
        this.disposables.clear();
        resetLists();
    }

    /**
     * Puts both lists back to Empty, so the next request loads them again instead of serving
     * cached results.
     */
    public final void resetLists() {
        this.publications = new Resource.Empty<>();
        this.featuredContent = new Resource.Empty<>();
    }
}
