/*
 * Runs when a subscription update completes. It hides the progress dialog, logs the update,
 * records revenue parsed from the subscription's price text, flushes the analytics tracker and
 * shows the receipt.
 */
package app.controller;

import app.analytics2.CompositeAnalyticsTracker;
import app.di.AppContainer;
import app.logging.LogRouter;
import app.util.ValueUtils;

import com.evsanor.pressreader.android.registration.Subscription;

public final class SubscriptionUpdateAction implements io.reactivex.functions.Action {
    public final PaymentConfirmationFragment fragment;
    public final Subscription subscription;

    public SubscriptionUpdateAction(PaymentConfirmationFragment paymentConfirmationFragment, Subscription subscription) {
        this.fragment = paymentConfirmationFragment;
        this.subscription = subscription;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        Subscription subscription = this.subscription;
        paymentConfirmationFragment.hideProgressDialog();
        LogRouter.broadcast.log("Payment", "Subscription Updated", new Object[0]);
        CompositeAnalyticsTracker compositeAnalyticsTracker = AppContainer.getInstance().preferencesStore;
        // Every character except digits and dots is stripped before parsing, so "$4.99" gives
        // 4.99. Text that won't parse, such as "1.2.3" or an empty result, falls back to 0.0.
        double amount = ValueUtils.parseDoubleOr(subscription.price.replaceAll("[^\\d.]+", ""), 0.0d);
        double amount2 = ValueUtils.parseDoubleOr(subscription.price.replaceAll("[^\\d.]+", ""), 0.0d);
        String numericPrice = subscription.price.replaceAll("[^\\d.]+", "");
        // The price text left after removing its numeric part is logged as the currency
        compositeAnalyticsTracker.logRevenue(amount, !(amount2 <= 0.0d) && subscription.price.contains(numericPrice) ? subscription.price.replace(numericPrice, "").trim() : "");
        AppContainer.getInstance().preferencesStore.logFlush();
        paymentConfirmationFragment.showReceipt();
    }
}
