/*
 * A retry callback for a network error. Invoking it first asks the dialog's view model to refresh,
 * then runs the ShowNetworkError action's own callback, and returns Unit.
 */
package app.payment.bundles;

import app.payment.PurchaseFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction extends Lambda implements Function0 {
    public final BundlesPaymentDialog dialog;
    public final PurchaseFlow.FlowAction.ShowNetworkError action;

    public ReloadAction(BundlesPaymentDialog bundlesPaymentDialog, PurchaseFlow.FlowAction.ShowNetworkError showNetworkError) {
        super(0);
        this.dialog = bundlesPaymentDialog;
        this.action = showNetworkError;
    }

    @Override // Function0
    public Object invoke() {
        BundlesPaymentDialog.requireViewModel(this.dialog).refresh();
        this.action.callback.invoke();
        return Unit.INSTANCE;
    }
}
