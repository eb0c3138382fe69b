/*
 * Holds the service, view controller and subscription container used by bundle purchases, and
 * turns a purchase result into an error dialog. The success and error consumers call
 * showPurchaseStatus after hiding progress, and PurchaseBundleCall sends its request through
 * service.
 */
package app.dialog;

import app.catalog.subscription.BundleTask;
import app.controller.BaseController;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Locale;

public final class BundlePurchaseController {
    public Service service;
    public final BaseController viewController;
    public final io.reactivex.disposables.CompositeDisposable subscriptions;

    public BundlePurchaseController(Service service, BaseController baseController, io.reactivex.disposables.CompositeDisposable subscriptions) {
        this.service = service;
        this.viewController = baseController;
        this.subscriptions = subscriptions;
    }

    /**
     * Picks a dialog from the task's status text, and a null task gives the generic unknown-error
     * dialog. For example, "Credit card required" lowercases to "credit card required" and shows
     * result_102 for a registered user, or registration_required otherwise. A status such as "OK:
     * done" matches no case and shows nothing.
     */
    public static final void showPurchaseStatus(BundlePurchaseController bundlePurchaseController, BundleTask bundleTask) {
        if (bundleTask != null) {
            String name = bundleTask.getName();
            // Locale.US keeps the case folding independent of the device language.
            String status = name.toLowerCase(Locale.US);
            if (!("cannot create subscription".equals(status)
                    || "credit card required".equals(status))) {
                if (status.startsWith("promocode not applied:")) {
                    bundlePurchaseController.viewController.showErrorAlertDialog(R.string.buncle_purchase_error_already_applied);
                    return;
                }
                return;
            } else if (bundlePurchaseController.service.isRegisteredUser()) {
                bundlePurchaseController.viewController.showErrorAlertDialog(R.string.error_request_access_result_102);
                return;
            } else {
                bundlePurchaseController.viewController.showErrorAlertDialog(R.string.bundle_purchase_error_registration_required);
                return;
            }
        }
        bundlePurchaseController.viewController.showErrorAlertDialog(R.string.bundle_purchase_error_unknown);
    }

}
