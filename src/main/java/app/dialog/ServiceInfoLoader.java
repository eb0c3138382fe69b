/*
 * Resolves the subscription state for the owner's current order as a Callable. Without a chosen
 * service it finds the issue by cid across services and lets collectOrderServices fill the order
 * state. It then reads the state of the service left set there. With a service already chosen, it
 * reuses the stored serviceIssue or looks it up when that is null.
 */
package app.dialog;

import app.catalog2.Issue;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ServiceInfoLoader implements Callable {
    public final OrderHelper owner;

    public ServiceInfoLoader(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        final OrderHelper owner = this.owner;
        SubscriptionState orderSubscription;

        if (owner.orderState.service == null) {
            final Issue issue = owner.issueStore.findByCidAnyService(owner.orderState.cid);
            // A sole service is passed as the preferred one; with several, or none, null is
            // passed.
            final Service firstService = issue.getServices().size() == 1
                    ? (Service) issue.getServices().get(0)
                    : null;

            OrderHelper.collectOrderServices(issue, firstService, new ArrayList<Service>(), owner.orderState);
            orderSubscription = AppUtils.subscriptionStateFor(owner.orderState.service);
        } else {
            orderSubscription = owner.orderState.serviceIssue;
            if (orderSubscription == null) {
                orderSubscription = AppUtils.subscriptionStateFor(owner.orderState.service);
            }
        }
        return orderSubscription;
    }
}
