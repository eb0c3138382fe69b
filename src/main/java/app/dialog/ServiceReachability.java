/*
 * Keeps a cached list of services found reachable and publishes it to subscribers through a
 * BehaviorSubject. It also answers which service to use, whether the app is online, and whether
 * the default account has paid access. Reachability runs are queued on a private TaskExecutor as
 * ReachabilityChecker tasks: once at construction, again on request, and again whenever the cache
 * is older than five minutes. Bus events are handed to consumers on the computation scheduler.
 * Reads copy the shared list under its own lock and then drop entries the ServiceRepository no
 * longer holds, so callers do not see services removed from storage.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.catalog.net.ConnectivityChecker;
import app.di.AppContainer;
import app.rx.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServiceReachability {
    /**
     * Five minutes (300000 ms) is the cache age after which refreshIfStale reruns the check, and
     * also the distance from expiryDate beyond which collectReachable pings a cached group again.
     */
    private static final long CHECK_REACHABILITY_INTERVAL = 300000L;
    public final ConnectivityChecker checker;
    public final io.reactivex.disposables.Disposable eventSubscription;
    public final TaskExecutor executor;
    /**
     * Reset to 0 by requestReachability before it queues its run.
     */
    public long lastRequestTime;
    /**
     * Compared with the wall clock by refreshIfStale; while it is still 0, every call counts as
     * stale.
     */
    public long lastUpdated;
    /**
     * isOnline falls back to this value when the repository holds no services at all.
     */
    public boolean online;
    public final ServiceRepository serviceSource;
    /**
     * Copies and updates of this list take its own monitor.
     */
    public final List<Service> services;
    public final io.reactivex.subjects.BehaviorSubject<List<Service>> servicesSubject;
    public final io.reactivex.disposables.Disposable subscription;
    public final io.reactivex.disposables.Disposable unitSubscription;

    public interface ServicesConsumer extends io.reactivex.functions.Consumer {
    }

    public ServiceReachability(ConnectivityChecker checker, ServiceRepository serviceSource) {
        this.services = new ArrayList();
        this.checker = checker;
        this.serviceSource = serviceSource;
        // A BehaviorSubject replays the latest published list to each new subscriber, so late
        // subscribers still receive the current cache.
        this.servicesSubject = io.reactivex.subjects.BehaviorSubject.create();
        this.executor = new TaskExecutor("ServiceReachability", 1, 1);
        this.subscription = AppUtils.subscribe(new ServiceCountConsumer(this));
        this.unitSubscription = RxBus.instance.observe(ServicePairEvent.class).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new ServiceAddedConsumer(this));
        this.eventSubscription = RxBus.instance.observe(ServiceFlagEvent.class).filter(ActivePredicate.INSTANCE).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new ServiceRemovedConsumer(this));
        // Queues a first reachability run during construction.
        refreshReachability();
    }

    /**
     * Groups active services by key into lists that are created on first use. Inactive services
     * are skipped, so a key is present only if it holds at least one active service.
     */
    public final void addIfReachable(Map<String, List<Service>> reachableServices, String key, Service service) {
        if (service.active) {
            if (!reachableServices.containsKey(key)) {
                reachableServices.put(key, new LinkedList<>());
            }
            ((List) reachableServices.get(key)).add(service);
        }
    }

    public void refreshIfStale() {
        // Math.abs also treats a clock that moved backwards by more than five minutes as stale.
        if (Math.abs(System.currentTimeMillis() - this.lastUpdated) > CHECK_REACHABILITY_INTERVAL) {
            refreshReachability();
        }
    }

    /**
     * Each map value is a group judged by its first service alone, and the whole group is kept or
     * dropped together. Lists must be non-empty, as addIfReachable builds them. index is passed
     * straight through to isConnected.
     */
    public final void collectReachable(int index, List<Service> allServices, Map<String, List<Service>> cachedServices, boolean ignoreCache) {
        for (List<Service> serviceList : cachedServices.values()) {
            Service pick = serviceList.get(0);
            // With ignoreCache, every group is pinged and kept only on success. Otherwise a group
            // is kept without a ping while its first expiryDate lies within five minutes of now;
            // beyond that it is pinged and dropped on failure. E.g. an expiry 10 minutes away with
            // a failed ping drops the group, while one 2 minutes away keeps it.
            if (ignoreCache) {
                if (this.checker.isConnected(pick, index)) {
                    allServices.addAll(serviceList);
                }
            } else if (Math.abs(pick.expiryDate - System.currentTimeMillis()) > CHECK_REACHABILITY_INTERVAL && !this.checker.isConnected(pick, index)) {
            } else {
                allServices.addAll(serviceList);
            }
        }
    }

    /**
     * Clears lastRequestTime and passes true to ReachabilityChecker, where refreshReachability
     * passes false; nothing is queued before the AppContainer instance exists.
     */
    public void requestReachability() {
        this.lastRequestTime = 0;
        if (AppContainer.getInstance() != null) {
            this.executor.execute(new ReachabilityChecker(this, "ServiceReachable", true));
        }
    }

    public List<Service> getAllServices() {
        return loadServices(false, false);
    }

    /**
     * The reachable services on which the user has a registered account.
     */
    public List<Service> getAccountServices() {
        List<Service> result = new ArrayList<>();
        for (Service service : getAllServices()) {
            if (service.isRegisteredUser()) {
                result.add(service);
            }
        }
        return result;
    }

    public List<Service> getFilteredServices(boolean offlineOnly) {
        return loadServices(offlineOnly, false);
    }

    /**
     * Copies the cache under the lock, then filters outside it. Entries missing from the
     * repository are removed and set removed. isConfigured records whether any remaining service
     * is in offline mode.
     */
    public List<Service> loadServices(boolean offlineOnly, boolean initServices) {
        List<Service> result;
        synchronized (this.services) {
            result = new ArrayList<>(this.services);
        }
        List<Service> inDb = this.serviceSource.getAllServices();
        boolean removed = false;
        boolean isConfigured = false;
        // The index advances only when an element is kept, because remove shifts the later
        // elements down one place.
        for (int i = 0; i < result.size(); ) {
            Service current = result.get(i);
            if (!inDb.contains(current)) {
                result.remove(i);
                removed = true;
            } else {
                isConfigured = current.offlineMode | isConfigured;
                i++;
            }
        }
        // An empty cache with initServices set triggers a full refresh. Otherwise, removing a
        // deleted service triggers a refresh only if the cache is older than five minutes.
        if (initServices && this.services.isEmpty()) {
            refreshReachability();
        } else if (removed) {
            refreshIfStale();
        }
        // The offline filter applies only when it is requested and at least one offline-mode
        // service remains; e.g. [A, B(offline)] with offlineOnly returns [B], while [A, C] returns
        // both because neither is offline.
        if (!offlineOnly || !isConfigured || result.isEmpty()) {
            return result;
        }
        for (int i = 0; i < result.size(); ) {
            Service current = result.get(i);
            if (!current.offlineMode) {
                result.remove(i);
            } else {
                i++;
            }
        }
        return result;
    }

    /**
     * Prefers, in order, a reachable offline-mode service (when one stored offline service is
     * cached), then the default service, then the last used one, then the first reachable. With
     * nothing reachable it returns the default, or else the repository's last service.
     */
    public Service pickBestService(Service lastUsed) {
        List<Service> reachable = getFilteredServices(true);
        if (hasSelectedReachable()) {
            for (Service item : reachable) {
                if (item.offlineMode) {
                    return item;
                }
            }
        }
        Service defaultService = this.serviceSource.getDefaultService();
        Service lastUsedDb = this.serviceSource.getLastService();
        if (!reachable.isEmpty()) {
            if (reachable.contains(defaultService)) {
                return defaultService;
            }
            if (reachable.contains(lastUsedDb)) {
                return lastUsedDb;
            }
            return reachable.get(0);
        }
        if (defaultService != null) {
            return defaultService;
        }
        return lastUsedDb;
    }

    /**
     * True when some stored service is in offline mode and is also present in the reachable cache.
     */
    public boolean hasSelectedReachable() {
        for (Service item : this.serviceSource.getAllServices()) {
            if (item.offlineMode && isInCache(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires network, a non-empty reachable list, no cached offline-mode service, and a non-null
     * default service that is active.
     */
    public boolean isReachableAndAvailable() {
        return AppUtils.isConnected() && !getAllServices().isEmpty() && !hasSelectedReachable() && this.serviceSource.getDefaultService() != null && this.serviceSource.getDefaultService().active;
    }

    /**
     * Locked while no service can be reached; offline-mode services stay usable then.
     */
    public boolean isLocked() {
        return !isOnline();
    }

    /**
     * Whether more accounts may be added (the SDK mode options can forbid it).
     */
    public boolean canAddAccounts() {
        return this.serviceSource.appConfiguration.sdkModeOptions.allowAddAccount;
    }

    /**
     * Whether the user's account on the service holds a running subscription or trial, as the
     * service's last loaded subscription state says; no account or no state is unpaid.
     */
    public boolean isSubscribed(Service service) {
        if (service == null || !service.isRegisteredUser() || service.subscription == null) {
            return false;
        }
        SubscriptionState state = service.subscription;
        return (state.isTrial() || state.trialActive) && !state.isExpired();
    }

    /**
     * Paid access on the default service.
     */
    public boolean isActive() {
        return isSubscribed(this.serviceSource.getDefaultService());
    }

    /**
     * Content is restricted unless the account state shows paid access.
     */
    public boolean isRestricted() {
        return !isActive();
    }

    /**
     * Premium is a paid subscription on an unlimited account.
     */
    public boolean isPremium() {
        return isActive() && AppUtils.hasFullAccess();
    }

    /**
     * Checks the one service now (3 s first ping, as the reachability run does) and keeps the
     * cached list in step: an active service found reachable is added, one not reachable is
     * removed, and the list is published only when it changed. Answers whether it is reachable.
     */
    public boolean refresh(Service service) {
        boolean reachable = this.checker.isConnected(service, 3_000);
        boolean changed;
        synchronized (this.services) {
            if (reachable) {
                // add runs only for an active service that is not yet cached, so changed is true
                // only for an actual insertion and duplicates are never added.
                changed = service.active && !this.services.contains(service) && this.services.add(service);
            } else {
                changed = this.services.remove(service);
            }
        }
        if (changed) {
            saveServices();
        }
        return reachable;
    }

    public boolean isInCache(Service service) {
        boolean z;
        synchronized (this.services) {
            z = !this.services.isEmpty() && this.services.contains(service);
        }
        return z;
    }

    public io.reactivex.disposables.Disposable subscribe(ServicesConsumer onNext) {
        // Locking the subject makes the observer check and the subscription one step for
        // concurrent callers of this method.
        synchronized (this.servicesSubject) {
            // nobody listens yet, so the cached list may be outdated
            if (!this.servicesSubject.hasObservers()) {
                refreshIfStale();
            }
            // Subscribers receive lists on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
            return this.servicesSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext);
        }
    }

    public final void saveServices() {
        try {
            // Publishes a copy of the list taken under lock.
            List<Service> snapshot;
            synchronized (this.services) {
                snapshot = new ArrayList<>(this.services);
            }
            // The list is emitted after its lock is released, so subscriber code never runs while
            // holding it; a failure is printed rather than thrown to the caller.
            this.servicesSubject.onNext(snapshot);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline without network. Online if any reachable service is not in offline mode. Otherwise,
     * when services are stored, online only if the default one is cached; with none stored, the
     * last value of online is returned.
     */
    public boolean isOnline() {
        if (!AppUtils.isConnected()) {
            return false;
        }
        for (Service service : getAllServices()) {
            if (!service.offlineMode) {
                return true;
            }
        }
        if (!this.serviceSource.getAllServices().isEmpty()) {
            return isInCache(this.serviceSource.getDefaultService());
        }
        return this.online;
    }

    /**
     * Adds preferred to candidates if it is absent, then sorts so that services outside the
     * reachable list come before reachable ones (Collections.sort is stable within each group).
     * Finally, preferred is moved to the front if it is reachable. candidates must be mutable; it
     * is changed in place and returned. E.g. [R1, U1] with a reachable preferred R2 gives [R2, U1,
     * R1].
     */
    public List<Service> sortWithPreferred(final List<Service> candidates, Service preferred) {
        final List<Service> inOrder = getAllServices();
        if (!(preferred == null || candidates.contains(preferred))) {
            candidates.add(preferred);
        }
        // services missing from the reachable list come first
        Collections.sort(candidates, new Comparator<Service>() {
            @Override
            public int compare(Service lhs, Service rhs) {
                boolean contains = inOrder.contains(lhs);
                return contains == inOrder.contains(rhs) ? 0 : contains ? 1 : -1;
            }
        });
        if (!(preferred == null || !inOrder.contains(preferred))) {
            candidates.remove(preferred);
            candidates.add(0, preferred);
        }
        return candidates;
    }

    /**
     * Queues a ReachabilityChecker with flag false; nothing is queued before the AppContainer
     * instance exists.
     */
    public final void refreshReachability() {
        if (AppContainer.getInstance() != null) {
            this.executor.execute(new ReachabilityChecker(this, "ServiceReachable", false));
        }
    }
}
