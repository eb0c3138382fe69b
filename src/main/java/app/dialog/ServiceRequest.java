package app.dialog;

import com.evsanor.pressreader.android.core.Service;

/**
 * Bus event: an issue of the publication name (its cid) was ordered through service; purchased
 * is true once the payment went through.
 */
public final class ServiceRequest {
    public final Service service;
    public final String name;
    public final boolean purchased;

    public ServiceRequest(Service service, String name, boolean purchased) {
        this.service = service;
        this.name = name;
        this.purchased = purchased;
    }
}
