/*
 * Zero-argument function that runs loadIssueData again on the view model held by a ReloadAction,
 * passing along that action's reload flag.
 */
package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryLambda extends Lambda<Unit> implements Function0<Unit> {

    public final PaymentViewModel.ReloadAction action;

    public RetryLambda(PaymentViewModel.ReloadAction action) {
        super(0);
        this.action = action;
    }

    @Override
    public Unit invoke() {
        // Both the view model and the flag are read when invoke() runs, not when the lambda is
        // created.
        this.action.outer.loadIssueData(this.action.reload);
        return Unit.INSTANCE;
    }
}
