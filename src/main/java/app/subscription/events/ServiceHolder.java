/*
 * Mutable holder whose single Service field can be replaced after construction.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

public class ServiceHolder {
    public Service service;

    public ServiceHolder(Service service2) {
        this.service = service2;
    }
}
