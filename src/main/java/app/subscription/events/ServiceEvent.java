/*
 * Immutable wrapper carrying one Service, set once in the constructor.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceEvent {
    public final Service service;

    public ServiceEvent(Service service2) {
        this.service = service2;
    }
}
