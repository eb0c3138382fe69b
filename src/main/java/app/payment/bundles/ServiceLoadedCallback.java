/*
 * A one-argument callback that forwards the given Service to the SelectService action's callback
 * and returns Unit. A null service fails the parameter check and throws before anything is
 * forwarded.
 */
package app.payment.bundles;

import com.evsanor.pressreader.android.core.Service;

import app.payment.PurchaseFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceLoadedCallback extends Lambda implements Function1 {
    public final PurchaseFlow.FlowAction.SelectService action;

    public ServiceLoadedCallback(PurchaseFlow.FlowAction.SelectService selectService) {
        super(1);
        this.action = selectService;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        Service service = (Service) obj;
        Intrinsics.checkNotNullParameter(service, "service");
        this.action.callback.invoke(service);
        return Unit.INSTANCE;
    }
}
