/*
 * A no-argument callback that, when invoked, finishes the payment dialog with code 0 and no data.
 * It returns Unit so it fits a Kotlin function slot.
 */
package app.payment.bundles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {
    public final BundlesPaymentDialog dialog;

    public FinishAction(BundlesPaymentDialog bundlesPaymentDialog) {
        super(0);
        this.dialog = bundlesPaymentDialog;
    }

    @Override // Function0
    public Object invoke() {
        this.dialog.finish(0, null);
        return Unit.INSTANCE;
    }
}
