/*
 * Takes the pair emitted by an RxJava stream, stores its subscription state and payments array on
 * the controller, then redraws.
 */
package app.account.details;

import android.util.SparseArray;

import androidx.core.util.Pair;

import app.dialog.SubscriptionState;

import io.reactivex.functions.Consumer;

public final class DetailsPairConsumer implements Consumer {

    public final AccountDetailsController owner;

    public DetailsPairConsumer(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void accept(Object x) {

        Pair pair = (Pair) x;
        owner.subscription = (SubscriptionState) pair.first;
        owner.payments = (SparseArray) pair.second;
        // Both fields are set before refreshViews, so the redraw sees the subscription and
        // payments from the same emission.
        owner.refreshViews();
    }
}
