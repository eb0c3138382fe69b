/*
 * Loads the latest issues of one catalog entry for the current service, turns each issue into an
 * IssueDateInfo and republishes the result through a BehaviorSubject, so a late subscriber still
 * gets the most recent resource. The constructor takes the default service from the app container,
 * starts a first load, then listens on the event bus for service-pair events. Each event cancels
 * the pending load, swaps the service and loads again. Loads and the bus listener sit in separate
 * composites, so a reload can cancel loads without dropping the listener.
 */
package app.catalog.issues;

import kotlin.Pair;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.catalog.LatestIssuesRepository;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.Resource;
import app.rx.RxBus;
import app.subscription.events.ServicePairEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import java.util.Objects;

public final class IssueDatesPresenter {
    public final CompositeDisposable eventSubscriptions;
    /**
     * Holds only in-flight repository loads; it is cleared before each service change so a slow
     * result for the old service cannot reach the subject afterwards.
     */
    public final CompositeDisposable loadSubscriptions;
    public final LatestIssuesRepository repository;
    public final String catalogId;
    /**
     * Empty until the first load emits; after that it replays the latest resource to each new
     * observer.
     */
    public BehaviorSubject<Resource<List<IssueDateInfo>>> issuesSubject;
    public Date lastIssueDate;
    /**
     * First half of the repository key; it is replaced on each pair event, and loadIssues throws
     * NullPointerException if it is null.
     */
    public Service service;

    public IssueDatesPresenter(String cid, LatestIssuesRepository repository) {
        Objects.requireNonNull(cid, "cid");
        Objects.requireNonNull(repository, "repository");
        this.catalogId = cid;
        this.repository = repository;
        this.eventSubscriptions = new CompositeDisposable();
        this.loadSubscriptions = new CompositeDisposable();
        AppContainer locator = AppContainer.getInstance();
        Objects.requireNonNull(locator, "ServiceLocator.getInstance()");
        this.service = locator.getSyncManager().getDefaultService();
        BehaviorSubject<Resource<List<IssueDateInfo>>> subject = BehaviorSubject.create();
        Objects.requireNonNull(subject, "BehaviorSubject.create<R\u2026e<List<IssueDateInfo>>>()");
        this.issuesSubject = subject;
        // The first load runs before the bus listener is registered, so the subject is filled for
        // the default service even if no pair event ever arrives.
        loadIssues();
        // Reload the issue dates whenever the paired service changes
        this.eventSubscriptions.add(RxBus.instance.observe(ServicePairEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                // clear() disposes the old load but keeps the composite usable for the next add,
                // unlike dispose().
                IssueDatesPresenter.this.loadSubscriptions.clear();
                Objects.requireNonNull(event, "it");
                IssueDatesPresenter.this.service = event.service;
                IssueDatesPresenter.this.loadIssues();
            }
        }));
    }

    /**
     * Keys the repository by a (service, catalog id) pair, maps each emitted resource through
     * IssueDateMapper and pushes it into the subject, so one load can emit several resources over
     * time.
     */
    public final void loadIssues() {
        Service service2 = this.service;
        Objects.requireNonNull(service2);
        Disposable disposable = this.repository.getLatestIssues(new Pair<>(service2, this.catalogId)).map(IssueDateMapper.instance).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                Resource resource = (Resource) o;
                IssueDatesPresenter.this.issuesSubject.onNext(resource);
            }
        });
        // Tracked so that the next pair event can cancel this load.
        this.loadSubscriptions.add(disposable);
    }

    // Turns a resource holding issues into one holding their dates
    public static final class IssueDateMapper<T, R> implements Function {
        /**
         * Stateless, so one shared instance serves every load.
         */
        public static final IssueDateMapper instance = new IssueDateMapper<>();

        @Override
        public Object apply(Object o) {
            Resource resource = (Resource) o;
            Objects.requireNonNull(resource, "it");
            // A resource without a value is mapped with an empty list instead, so downstream never
            // receives a null list.
            List list = (List) resource.valueOrNull();
            Object mapped;
            if (list != null) {
                // For a list the presize is its own size, for example 12 slots for 12 issues; the
                // default of 10 applies only to non-collections.
                ArrayList dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                mapped = dates;
                for (Issue issue : (Iterable<Issue>) list) {
                    dates.add(new IssueDateInfo(issue));
                }
            } else {
                mapped = CollectionsKt.emptyList();
            }
            // resource.map carries the date list into the returned resource in place of the issue
            // list.
            return resource.map(mapped);
        }
    }
}
