/*
 * Carries an order's outcome back into the purchase flow. The boolean result is boxed and passed
 * to the StartOrder action's completion. Only after that is the dialog's appRouter reference set
 * to null.
 */
package app.payment.bundles;

import app.dialog.OrderHelper;
import app.payment.PurchaseFlow;

public final class PaymentResultListener implements OrderHelper.ResultCallback {
    public final BundlesPaymentDialog dialog;
    public final PurchaseFlow.FlowAction.StartOrder action;

    public PaymentResultListener(BundlesPaymentDialog bundlesPaymentDialog, PurchaseFlow.FlowAction.StartOrder startOrder) {
        this.dialog = bundlesPaymentDialog;
        this.action = startOrder;
    }

    @Override // OrderHelper.ResultCallback
    public final void onResult(boolean z) {
        this.action.completion.invoke(Boolean.valueOf(z));
        this.dialog.appRouter = null;
    }
}
