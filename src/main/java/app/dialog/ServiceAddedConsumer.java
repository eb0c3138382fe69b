/*
 * Handles a service pairing event. It adds the event's service to the reachability list, saves
 * only when the list changed, and then refreshes reachability.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;

public final class ServiceAddedConsumer implements io.reactivex.functions.Consumer {
    public final ServiceReachability reachability;

    public ServiceAddedConsumer(ServiceReachability serviceReachability) {
        this.reachability = serviceReachability;
    }

    @Override
    public final void accept(Object obj) {
            ServiceReachability serviceReachability = reachability;
            ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
            Service service = servicePairEvent.service;
            if (service != null) {
                boolean added = false;
                // The contains check and the add share one lock on the list, so two events for the
                // same service cannot both add it.
                synchronized (serviceReachability.services) {
                    if (!serviceReachability.services.contains(service)) {
                        added = true;
                        serviceReachability.services.add(service);
                    }
                }
                if (added) {
                    serviceReachability.saveServices();
                }
            }
            // The refresh runs even when the event carries no service.
            serviceReachability.refreshReachability();
    }
}
