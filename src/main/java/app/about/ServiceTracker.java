/*
 * Keeps a mutable current service, starting from the sync manager's default service, and builds
 * three Flowables on the RxBus. The selected stream passes enabled ServicePairEvents and stores
 * their service as current. The cleared stream passes ServiceFlagEvents for the current service
 * and resets current to null. The user info stream maps each ServiceUserInfoChangedEvent to its
 * user info. The field updates happen inside map, so they occur only while a stream has a
 * subscriber and events arrive.
 */
package app.about;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceUserInfoChangedEvent;
import app.rx.RxBus;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Objects;

import app.di.AppContainer;

// Tracks the current service and exposes streams for its selection, removal and user info changes
public final class ServiceTracker {
    public Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
    public Flowable<Service> serviceClearedStream;
    public Flowable<Service> serviceSelectedStream;
    public Flowable<UserInfo> userInfoStream;

    public ServiceTracker() {
        Flowable selectedStream = RxBus.instance.observe(ServicePairEvent.class).filter(ServiceChangeFilter.INSTANCE).map(new Function() {
            @Override
            public Object apply(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                // The assignment expression both records the new current service and emits it
                // downstream.
                return ServiceTracker.this.service = event.service;
            }
        });
        this.serviceSelectedStream = selectedStream;
        Flowable clearedStream = RxBus.instance.observe(ServiceFlagEvent.class).filter(new Predicate() {
            @Override
            public boolean test(Object o) {
                ServiceFlagEvent event = (ServiceFlagEvent) o;
                // Objects.equals makes a null current service match only an event whose service is
                // also null.
                return Objects.equals(event.service, ServiceTracker.this.service);
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) {
                ServiceFlagEvent event = (ServiceFlagEvent) o;
                // Because current is cleared before emitting, a second flag event for the same
                // service no longer passes the filter.
                ServiceTracker.this.service = null;
                return event.service;
            }
        });
        this.serviceClearedStream = clearedStream;
        Flowable userInfoUpdates = RxBus.instance.observe(ServiceUserInfoChangedEvent.class).map(ServiceMapper.INSTANCE);
        this.userInfoStream = userInfoUpdates;
    }
}
