/*
 * Value object pairing a Service with a SubscriptionState; equality needs both fields to match
 * under null-safe comparison, and toString lists both.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.SubscriptionState;
import app.util.ServiceLocatorHelper;
import kotlin.jvm.internal.Intrinsics;

// Holds information about user subscriptions for the target service
public final class UserSubscriptionLoadedEvent {
    public final Service service;
    public final SubscriptionState status;

    public UserSubscriptionLoadedEvent(Service service2, SubscriptionState subscriptionState) {
        this.service = service2;
        this.status = subscriptionState;
    }

    public int hashCode() {
        Service service2 = this.service;
        // The hash multiplies serviceId, cast to int, by 31 and adds the status hash, with each
        // null counting as 0: serviceId 5 and status hash 7 give 5 * 31 + 7 = 162.
        int hashCode = (service2 != null ? (int) service2.serviceId : 0) * 31;
        SubscriptionState subscriptionState = this.status;
        return hashCode + (subscriptionState != null ? subscriptionState.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Both comparisons must pass, so the same service with a different status is an
            // unequal event.
            return (obj instanceof UserSubscriptionLoadedEvent) && Intrinsics.areEqual(this.service, ((UserSubscriptionLoadedEvent) obj).service) && Intrinsics.areEqual(this.status, ((UserSubscriptionLoadedEvent) obj).status);
        }
        return true;
    }

    public String toString() {
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("UserSubscriptionLoadedEvent(service=");
        a0.append(this.service);
        a0.append(", status=");
        a0.append(this.status);
        a0.append(")");
        return a0.toString();
    }
}
