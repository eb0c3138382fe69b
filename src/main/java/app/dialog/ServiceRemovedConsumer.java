/*
 * Handles a ServiceFlagEvent by removing its service from the reachability list, saving only if
 * something was removed, and then refreshing reachability.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServiceFlagEvent;

public final class ServiceRemovedConsumer implements io.reactivex.functions.Consumer {
    public final ServiceReachability reachability;

    public ServiceRemovedConsumer(ServiceReachability serviceReachability) {
        this.reachability = serviceReachability;
    }

    @Override
    public final void accept(Object obj) {
            ServiceReachability serviceReachability = reachability;
            ServiceFlagEvent serviceFlagEvent = (ServiceFlagEvent) obj;
            Service service = serviceFlagEvent.service;
            // An event with no service does nothing, not even a refresh, unlike the pairing path.
            if (service != null) {
                boolean removed;
                // Only the removal runs under the list's lock. Saving and refreshing happen
                // outside it.
                synchronized (serviceReachability.services) {
                    removed = serviceReachability.services.remove(service);
                }
                if (removed) {
                    serviceReachability.saveServices();
                }
                serviceReachability.refreshReachability();
            }
    }
}
