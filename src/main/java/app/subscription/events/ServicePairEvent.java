package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

public class ServicePairEvent {
    public Service otherService;
    public Service service;

    public ServicePairEvent(Service service2, Service service3) {
        this.service = service2;
        this.otherService = service3;
    }

    /** The service the event is about, for destructuring in Kotlin. */
    public Service component1() {
        return service;
    }
}
