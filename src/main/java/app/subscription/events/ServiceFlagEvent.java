/*
 * Immutable pair of a Service and a boolean flag, both fixed at construction.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

public class ServiceFlagEvent {
    public final boolean enabled;
    public final Service service;

    public ServiceFlagEvent(Service service2, boolean z) {
        this.service = service2;
        this.enabled = z;
    }
}
