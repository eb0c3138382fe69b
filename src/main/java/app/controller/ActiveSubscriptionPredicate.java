/*
 * Keeps only subscriptions that renew automatically; the single shared instance holds no state, so
 * any caller can reuse it.
 */
package app.controller;

import com.evsanor.pressreader.android.registration.Subscription;

public final class ActiveSubscriptionPredicate implements io.reactivex.functions.Predicate<Subscription> {

    public static final ActiveSubscriptionPredicate instance = new ActiveSubscriptionPredicate();

    @Override
    public final boolean test(final Subscription subscription) {
        return ((Subscription) subscription).autoRenew;
    }
}
