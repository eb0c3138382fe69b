/*
 * Holds the plans, the user registration data and the issues response, together with
 * filteredPlans, the subset chosen in the constructor. When the service is auto-renew only, just
 * the auto-renewing plans are kept, and the list may end up empty. Otherwise free plans are
 * dropped. The issues response must carry a non-null service, since it is read right away.
 */
package app.payment;

import android.util.SparseArray;

import app.registration.RegistrationFieldData;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionFilter {
    public final List<Subscription> subscriptionPlans;
    public final SparseArray<RegistrationFieldData> userData;
    public final GetIssuesResponse issuesResponse;
    /**
     * This list is public and mutable. It starts empty and is filled only during construction.
     */
    public List<Subscription> filteredPlans;

    public SubscriptionFilter(List<? extends Subscription> subscriptionPlans,
                               SparseArray<RegistrationFieldData> userData,
                               GetIssuesResponse issuesResponse) {
        // The cast only narrows the wildcard type; the field refers to the same list object the
        // caller passed in.
        this.subscriptionPlans = (List<Subscription>) subscriptionPlans;
        this.userData = userData;
        this.issuesResponse = issuesResponse;
        filteredPlans = new ArrayList<>();
        // In this branch the free check is skipped entirely, so an auto-renewing free plan is
        // kept.
        if (issuesResponse.service.isAutoRenewOnly()) {
            for (Subscription subscription : subscriptionPlans) {
                if (subscription.autoRenew) filteredPlans.add(subscription);
            }
        } else if (!subscriptionPlans.isEmpty()) {
            // Example: plans [free, paid monthly] give [paid monthly], plans [free] give [free]
            // through the fallback, and an empty plan list leaves filteredPlans empty.
            for (Subscription subscription : subscriptionPlans) {
                if (!subscription.isFree()) filteredPlans.add(subscription);
            }
            // Falls back to the first plan when every plan is free.
            if (filteredPlans.isEmpty()) filteredPlans.add(this.subscriptionPlans.get(0));
        }
    }
}
