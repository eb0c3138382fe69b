/*
 * Value object wrapping one Service: equality compares the services with Kotlin's null-safe
 * areEqual, the hash is the service's serviceId cast to int (0 for null), and toString prints
 * AccountSettingChanged(service=...).
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceLocatorHelper;
import kotlin.jvm.internal.Intrinsics;

public final class AccountSettingChangedEvent {
    public final Service service;

    public AccountSettingChangedEvent(Service service) {
        this.service = service;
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
            // Another instance with a null service equals this one only when this service is null
            // as well.
            return (obj instanceof AccountSettingChangedEvent) && Intrinsics.areEqual(this.service, ((AccountSettingChangedEvent) obj).service);
        }
        return true;
    }

    public String toString() {
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("AccountSettingChanged(service=");
        a0.append(this.service);
        a0.append(")");
        return a0.toString();
    }
}
