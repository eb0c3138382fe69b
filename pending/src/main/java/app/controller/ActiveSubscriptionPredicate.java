package app.controller;

import com.evsanor.pressreader.android.registration.Subscription;

/**
 * Filter that keeps only subscriptions with auto-renew turned on.
 */
public final class ActiveSubscriptionPredicate implements s1.c.d0.i {

    public static final ActiveSubscriptionPredicate instance = new ActiveSubscriptionPredicate();

    @Override
    public final boolean a(final Object subscription) {
        return ((Subscription) subscription).autoRenew;
    }
}
