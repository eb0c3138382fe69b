package app.about;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceUserInfoChangedEvent;
import app.rx.RxBus;

import s1.c.d0.h;
import s1.c.i;

import support.ServiceLocatorHelper;

// Tracks the current service and exposes streams for its selection, removal and user info changes
public final class ServiceTracker {
    /**
     * Starts with whatever service the locator reports; the streams below replace or clear it.
     */
    public Service service = ServiceLocatorHelper.getService("ServiceLocator.getInstance()");
    public i<Service> serviceClearedStream;
    public i<Service> serviceSelectedStream;
    public i<UserInfo> userInfoStream;

    public ServiceTracker() {
        // Only enabled services pass the filter, and each passing event also becomes the tracked
        // service as a side effect of mapping.
        i selectedStream = RxBus.defaultBus.observe(ServicePairEvent.class).g(ServiceChangeFilter.INSTANCE).i(new h() {
            @Override
            public Object apply(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                return ServiceTracker.this.service = event.service;
            }
        });
        this.serviceSelectedStream = selectedStream;
        // Removal only counts for the tracked service; a match clears it to null and emits the
        // removed service.
        i clearedStream = RxBus.defaultBus.observe(ServiceFlagEvent.class).g(new s1.c.d0.i() {
            @Override
            public boolean a(Object o) {
                ServiceFlagEvent event = (ServiceFlagEvent) o;
                return k.a(event.service, ServiceTracker.this.service);
            }
        }).i(new h() {
            @Override
            public Object apply(Object o) {
                ServiceFlagEvent event = (ServiceFlagEvent) o;
                ServiceTracker.this.service = null;
                return event.service;
            }
        });
        this.serviceClearedStream = clearedStream;
        // Emits user info for every service, not only the tracked one.
        i userInfoUpdates = RxBus.defaultBus.observe(ServiceUserInfoChangedEvent.class).i(ServiceMapper.INSTANCE);
        this.userInfoStream = userInfoUpdates;
    }
}
