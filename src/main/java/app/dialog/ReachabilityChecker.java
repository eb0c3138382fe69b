/*
 * Rebuilds the stored service list from the services that answer over the network, and keeps a
 * cached connectivity flag current. run() seeds the list on first use and fingerprints it by
 * summing ids. It then groups the source's services by server URL, probes the groups in priority
 * order and, when the reachable set's fingerprint differs, replaces and saves the list. Every
 * access to repository.services is guarded by synchronizing on that list.
 */
package app.dialog;

import android.text.TextUtils;

import app.catalog.net.ServiceRequest;
import app.logging.LogRouter;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReachabilityChecker extends TaskExecutor.CancelableTask {
    public final ServiceReachability repository;
    public final boolean forced;

    public ReachabilityChecker(ServiceReachability repository, String name, boolean flag) {
        super(name);
        this.repository = repository;
        this.forced = flag;
    }

    /**
     * Rechecks only when forced or when more than 300000 ms (5 minutes) separate now from the last
     * check, with Math.abs also firing on a time stored over 5 minutes ahead. Offline, the flag
     * becomes false without a probe.
     */
    public final void refreshReachability(boolean refresh) {
        if (refresh || Math.abs(System.currentTimeMillis() - repository.lastRequestTime) > 300000L) {
            repository.lastRequestTime = System.currentTimeMillis();
            if (AppUtils.isOnline()) {
                repository.online = repository.checker.isConnected(null, 10_000);
            } else {
                repository.online = false;
            }
        }
    }

    @Override
    public void run() {
        {
            if (repository.lastUpdated == 0) {
                synchronized (repository.services) {
                    repository.services.addAll(repository.serviceSource.getAllServices());
                }
            }
            repository.lastUpdated = System.currentTimeMillis();
        }

        final long count;
        synchronized (repository.services) {
            count = ServiceRepository.sumServiceIds(repository.services);
        }

        final boolean refresh = forced;
        if (refresh) {
            // Zeroing the time makes the final refreshReachability(false) probe regardless of the
            // 5-minute window.
            repository.lastRequestTime = 0;
        }
        final List<Service> list = repository.serviceSource.getAllServices();
        final List<Service> reachable = new ArrayList<>();

        final HashMap<String, List<Service>> all = new HashMap<>();
        final HashMap<String, List<Service>> zero = new HashMap<>();
        final HashMap<String, List<Service>> single = new HashMap<>();

        if (AppUtils.isOnline()) {
            for (Service service : list) {
                String url = ServiceRequest.getServerUrl(service);
                // Non-favorites go to single, opted-out favorites to zero and other favorites to
                // all, each map keyed by server URL.
                if (!service.favorite) {
                    repository.addIfReachable(single, url, service);
                } else if (service.optedOut) {
                    repository.addIfReachable(zero, url, service);
                } else {
                    repository.addIfReachable(all, url, service);
                }
            }

            // Each probe gets 3000 ms; single is tried only if all yielded nothing, and zero only
            // if both did.
            repository.collectReachable(3_000, reachable, all, refresh);
            if (reachable.isEmpty()) {
                repository.collectReachable(3_000, reachable, single, refresh);
            }
            if (reachable.isEmpty()) {
                repository.collectReachable(3_000, reachable, zero, refresh);
            }
        }

        {
            long count2 = ServiceRepository.sumServiceIds(reachable);
            {
                LogRouter.LogTree t = LogRouter.broadcast;
                String message = "reachable: " + reachable;
                t.debug("ServiceReachability", message, new Object[0]);
            }
            // Only sums are compared, so ids {1, 4} and {2, 3} both give 5 and count as unchanged.
            if (count != count2) {
                synchronized (repository.services) {
                    repository.services.clear();
                    repository.services.addAll(reachable);
                }
                repository.saveServices();
                LogRouter.broadcast.debug("ServiceReachability", "reachable notifyChanged");
                refreshReachability(true);
            }
        }

        // Favorites lacking an online view URL get one loaded and saved; one failure is swallowed
        // so the rest are still tried.
        for (Service service : reachable) {
            if (service.favorite && TextUtils.isEmpty(service.onlineViewUrl)) {
                try {
                    service.onlineViewUrl = AppUtils.loadOnlineViewUrl(service);
                    AppUtils.saveService(service);
                } catch (Throwable e) {
                }
            }
        }

        refreshReachability(false);
    }
}
