/*
 * Consumer that adds every emitted Subscription to the subscriptions of the holder it was built
 * with. An item that is not a Subscription fails the cast with ClassCastException.
 */
package app.controller;

import com.evsanor.pressreader.android.registration.Subscription;

public final class SubscriptionCollector implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment.SubscriptionHolder state;

    public SubscriptionCollector(PaymentOptionsFragment.SubscriptionHolder subscriptionHolder) {
        this.state = subscriptionHolder;
    }

    @Override
    public final void accept(Object o) {
        PaymentOptionsFragment.SubscriptionHolder state = this.state;
        Subscription subscription = (Subscription) o;
        state.subscriptions.add(subscription);
    }
}
