/*
 * Immutable wrapper for a single Service; because it defines no equals or hashCode, instances
 * compare by identity.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceSelectedEvent {
    public final Service service;

    public ServiceSelectedEvent(Service service2) {
        this.service = service2;
    }

}
