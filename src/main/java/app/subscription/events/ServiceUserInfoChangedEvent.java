/*
 * Value object wrapping one Service: equality compares the services with null-safe areEqual, the
 * hash is serviceId cast to int (0 for null), and toString prints
 * ServiceUserInfoChangedEvent(service=...).
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceLocatorHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceUserInfoChangedEvent {
    public final Service service;

    public ServiceUserInfoChangedEvent(Service service2) {
        this.service = service2;
    }

    public int hashCode() {
        Service service2 = this.service;
        if (service2 != null) {
            return (int) service2.serviceId;
        }
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // A null service on both sides counts as equal, because areEqual treats two nulls as
            // matching.
            return (obj instanceof ServiceUserInfoChangedEvent) && Intrinsics.areEqual(this.service, ((ServiceUserInfoChangedEvent) obj).service);
        }
        return true;
    }

    public String toString() {
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("ServiceUserInfoChangedEvent(service=");
        a0.append(this.service);
        a0.append(")");
        return a0.toString();
    }
}
