/*
 * Value object wrapping one BundleTask: two instances are equal when their tasks are equal or both
 * null, the hash is the task's own hash (0 for null), and toString prints
 * BundlePurchased(status=...).
 */
package app.subscription.events;

import app.catalog.subscription.BundleTask;
import app.util.ServiceLocatorHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BundlePurchasedEvent {
    public final BundleTask status;

    public BundlePurchasedEvent(BundleTask bundleTask) {
        this.status = bundleTask;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Because the class is final, instanceof here acts as an exact type check.
            return (obj instanceof BundlePurchasedEvent) && Intrinsics.areEqual(this.status, ((BundlePurchasedEvent) obj).status);
        }
        return true;
    }

    public int hashCode() {
        BundleTask bundleTask = this.status;
        if (bundleTask != null) {
            return bundleTask.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("BundlePurchased(status=");
        a0.append(this.status);
        a0.append(")");
        return a0.toString();
    }
}
