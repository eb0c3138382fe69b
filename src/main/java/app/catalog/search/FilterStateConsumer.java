/*
 * Receives a SubscriptionState for PublicationDetailsViewModel, stores it as serviceIssue on the
 * selected order request, and posts true to subscriptionLoaded.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.dialog.SubscriptionState;
import app.dialog.OrderHelper.OrderState;

public final class FilterStateConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        PublicationDetailsViewModel publicationDetailsViewModel = this.presenter;
        OrderState orderState = publicationDetailsViewModel.selectedRequest;
        // With no selected request the state is dropped, but subscriptionLoaded is still posted as
        // true.
        if (orderState != null) {
            orderState.serviceIssue = subscriptionState;
        }
        publicationDetailsViewModel.subscriptionLoaded.postValue(Boolean.TRUE);
    }

    public FilterStateConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
