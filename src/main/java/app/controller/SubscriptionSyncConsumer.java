/*
 * Takes a refreshed subscription list and replaces the fragment's subscription with the entry
 * whose product id matches the one held here. It then redraws the price details in the fragment's
 * container.
 */
package app.controller;

import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

public final class SubscriptionSyncConsumer implements io.reactivex.functions.Consumer {

    public final PaymentConfirmationFragment fragment;
    public final Subscription subscription;

    public SubscriptionSyncConsumer(final PaymentConfirmationFragment fragment,
                                    final Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(final Object result) {
        final List<Subscription> subscriptions = (List<Subscription>) result;
        for (final Subscription item : subscriptions) {
            // Only the first match is used. With no match, the fragment keeps its old subscription
            // and nothing is redrawn.
            if (item.productId.equals(subscription.productId)) {
                fragment.subscription = item;
                fragment.bindPriceDetails(fragment.container, false);
                break;
            }
        }
    }
}
