/*
 * Per-service store of subscription lookups, held as RxJava Singles in a ConcurrentHashMap so
 * several threads can share it; removeSubscriptions drops one service's entry, and removing an
 * absent id leaves the map unchanged.
 */
package app.purchase.cache;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

public final class SubscriptionCache {
    // keyed by service id
    public final ConcurrentHashMap<Long, Single<List<Subscription>>> subscriptionsByService = new ConcurrentHashMap<>();

    public final long getServiceId(Service service) {
        return service.serviceId;
    }

    public final void removeSubscriptions(Service service) {
        this.subscriptionsByService.remove(Long.valueOf(getServiceId(service)));
    }
}
