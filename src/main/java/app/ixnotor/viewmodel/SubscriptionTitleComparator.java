/*
 * Orders subscriptions by title with String.compareTo, which is case-sensitive and compares UTF-16
 * code units, so "Zeta" sorts before "alpha"; titles must be non-null.
 */
package app.ixnotor.viewmodel;

import java.util.Comparator;

import app.subscriptions.model.Subscription2;

public final class SubscriptionTitleComparator<T> implements Comparator {
    public static final SubscriptionTitleComparator INSTANCE = new SubscriptionTitleComparator<>();

    @Override
    public int compare(Object obj, Object obj2) {
        Subscription2 subscription2 = (Subscription2) obj;
        Subscription2 subscription22 = (Subscription2) obj2;
        return subscription2.title.compareTo(subscription22.title);
    }
}
