/*
 * Emits the given list as a Success resource on subscriptionsSubject. Callers post it to the main
 * handler, so the emission happens on the main thread.
 */
package app.subscriptions.sync;

import app.dialog.Resource;

import java.util.List;

public final class SubscriptionsPublisher implements Runnable {
    public final List subscriptions;

    public SubscriptionsPublisher(List list) {
        this.subscriptions = list;
    }

    @Override
    public final void run() {
        SubscriptionManager.subscriptionsSubject.onNext(new Resource.Success(this.subscriptions, false));
    }
}
