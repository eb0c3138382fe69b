/*
 * Kotlin callback for a bundle task's outcome. A task whose name contains "OK:" counts as success
 * and shows the receipt. The second argument is ignored, and null is always returned.
 */
package app.controller;

import app.catalog.subscription.BundleTask;

public final class ResultInvoker implements kotlin.jvm.functions.Function2 {
    public final PaymentConfirmationFragment host;

    public ResultInvoker(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        PaymentConfirmationFragment host = this.host;
        BundleTask bundleTask = (BundleTask) o;
        // Example: a name such as "OK: done" shows the receipt, while a null task or a name such
        // as "FAILED" shows nothing.
        if (bundleTask != null && bundleTask.getName().contains("OK:")) {
            host.showReceipt();
        }
        // The presenter reference is always cleared, whether it succeeded, failed or was null.
        host.paymentPresenter = null;
        return null;
    }
}
