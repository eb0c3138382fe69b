/*
 * Tracks the subscription state of each service as a BehaviorSubject of Resource, created on
 * demand and keyed by service. Bus events drive it: pairing refreshes the map and fetches state
 * for the paired service, a flag event only refreshes, a loaded event pushes the received status,
 * and selection resets then refetches. Fetch results arrive through ServiceSuccessAction and
 * ServiceErrorAction, which emit only while the service is still in the map. Bus handlers and
 * fetch results are observed on the main thread.
 */
package app.interests;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.dialog.ServiceRepository;
import app.dialog.SubscriptionState;
import app.rx.RxBus;
import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceSelectedEvent;
import app.subscription.events.UserSubscriptionLoadedEvent;
import app.view.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceStateManager {

    public final Context context;
    public final ServiceRepository serviceManager;
    /**
     * Holds the four bus subscriptions and every fetch started by subscribeToService.
     */
    public final CompositeDisposable subscriptions;
    /**
     * Entries are created by getServiceSubject and removed only by refreshServices.
     */
    public final Map<Service, BehaviorSubject<Resource<SubscriptionState>>> subjectsByService;

    public ServiceStateManager(Context context, ServiceRepository serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.subscriptions = new CompositeDisposable();
        this.subjectsByService = new HashMap();
        this.subscriptions.add(RxBus.instance.observe(ServicePairEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void accept(Object o) {
                ServicePairEvent it = (ServicePairEvent)o;
                // Refresh runs first so stale services are dropped before the paired service gets
                // its entry and fetch.
                refreshServices();
                subscribeToService(it.service);
            }
        }));
        this.subscriptions.add(RxBus.instance.observe(ServiceFlagEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void accept(Object o) {
                ServiceFlagEvent it = (ServiceFlagEvent)o;
                refreshServices();
            }
        }));
        this.subscriptions.add(RxBus.instance.observe(UserSubscriptionLoadedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void accept(Object o) {
                UserSubscriptionLoadedEvent it = (UserSubscriptionLoadedEvent)o;
                // A plain get, not getServiceSubject: a status for a service nobody has asked
                // about creates no entry and is dropped.
                BehaviorSubject subject = subjectsByService.get(it.service);
                if(subject != null) {
                    subject.onNext(new Resource.Success(it.status, false));
                }

            }
        }));
        this.subscriptions.add(RxBus.instance.observe(ServiceSelectedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void accept(Object o) {
                ServiceSelectedEvent it = (ServiceSelectedEvent)o;
                // Resetting to Empty before subscribeToService means needsFetch judges this fresh
                // state rather than an earlier success or error.
                getServiceSubject(it.service).onNext(new Resource.Empty());
                subscribeToService(it.service);
            }
        }));
    }

    // drops the subjects of services that are no longer known
    public final void refreshServices() {
        List services = this.serviceManager.getAllServices();
        Iterator<Map.Entry<Service, BehaviorSubject<Resource<SubscriptionState>>>> iterator = this.subjectsByService.entrySet().iterator();

        while(iterator.hasNext()) {
            Service service = iterator.next().getKey();
            // Services absent from the repository's list, compared with equals, are removed
            // through the iterator, which avoids ConcurrentModificationException; fetches still
            // pending for them then emit nothing.
            if (!services.contains(service)) {
                iterator.remove();
            }
        }

    }

    public final BehaviorSubject<Resource<SubscriptionState>> subscribeToService(Service service) {
        // Creates the entry if missing, so calling this also registers the service.
        BehaviorSubject subscriptionSubject = this.getServiceSubject(service);
        Resource subscriptionState = (Resource)subscriptionSubject.getValue();
        // Subjects made by getServiceSubject start with Empty and are never terminated here, so
        // getValue has a value.
        Objects.requireNonNull(subscriptionState);
        boolean needsFetch = AppUtils.needsFetch(subscriptionState);
        if (needsFetch) {
            // Pending is emitted before the request so observers see the loading state at once.
            subscriptionSubject.onNext(new Resource.Pending(null, false));
            this.subscriptions.add(AppUtils.fetchSubscription(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServiceSuccessAction(this, service, subscriptionSubject),
                            new ServiceErrorAction(this, service, subscriptionSubject)));
        }

        // Returned whether or not a fetch started, so callers can observe the state immediately.
        return subscriptionSubject;
    }

    public final BehaviorSubject<Resource<SubscriptionState>> getServiceSubject(Service service) {
        BehaviorSubject result = this.subjectsByService.get(service);
        if(result == null) {
            // Starting with Empty means every new observer receives a value and subscribeToService
            // can read one.
            result = BehaviorSubject.createDefault(new Resource.Empty());
            this.subjectsByService.put(service, result);
        }

        return result;
    }

}
