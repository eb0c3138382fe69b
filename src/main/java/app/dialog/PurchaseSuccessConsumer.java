/*
 * An Rx success handler for a bundle purchase. It hides progress, logs the purchase and its
 * revenue, and records what kind of purchase was made. It then lets showPurchaseStatus raise a
 * dialog for an error status and hands the task to callback with a null error.
 */
package app.dialog;

import app.logging.LogRouter;
import app.di.AppContainer;
import app.catalog.subscription.BundleTask;

public final class PurchaseSuccessConsumer<T> implements io.reactivex.functions.Consumer {
    public final BundlePurchaseController controller;
    public final double price;
    public final String currency;
    public final boolean subscription;
    public final kotlin.jvm.functions.Function2 callback;

    public PurchaseSuccessConsumer(BundlePurchaseController bundlePurchaseController, double d, String str, boolean z, kotlin.jvm.functions.Function2 pVar) {
        controller = bundlePurchaseController;
        price = d;
        currency = str;
        subscription = z;
        callback = pVar;
    }

    @Override
    public void accept(Object o) {
        BundleTask bundleTask = (BundleTask) o;
        controller.viewController.hideProgressDialog();
        LogRouter.broadcast.log("Payment", "bundle purchased", new Object[0]);
        AppContainer container = AppContainer.getInstance();
        // Revenue is logged for every result, even at a price of zero and before the status text
        // is checked.
        container.preferencesStore.logRevenue(price, currency);
        // For example, a subscription at price 0.0 logs a trial start and one at 4.99 logs
        // PremiumSubscription. A non-subscription logs BundleSubscription whatever its price.
        if (subscription) {
            if (price <= 0) {
                AppContainer container2 = AppContainer.getInstance();
                container2.preferencesStore.logTrialStart();
            } else {
                AppContainer container2 = AppContainer.getInstance();
                container2.preferencesStore.logSubscriptionKind(app.analytics2.EventTracker.SubscriptionKind.PremiumSubscription);
            }
        } else {
            AppContainer container2 = AppContainer.getInstance();
            container2.preferencesStore.logSubscriptionKind(app.analytics2.EventTracker.SubscriptionKind.BundleSubscription);
        }
        BundlePurchaseController.showPurchaseStatus(controller, bundleTask);
        callback.invoke(bundleTask, null);
    }
}
