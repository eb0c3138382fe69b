/*
 * Action that asks the server to change the user's subscription with a "change-user-subscription"
 * ServiceRequest. When the reply's status text starts with OK, it posts a ServiceSelectedEvent for
 * the service on the RxBus. The product, promo code and service are fixed at construction. run
 * registers a status listener, sends the request with a 30000 timeout and then inspects the Holder
 * that the listener filled.
 */
package app.catalog.net;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.dialog.Holder;
import app.rx.RxBus;
import app.subscription.events.ServiceSelectedEvent;
import io.reactivex.functions.Action;

public final class ChangeSubscriptionAction implements Action {
    public final String productId;
    public final String promoCode;
    public final Service service;

    public ChangeSubscriptionAction(String productId2, String promoCode2, Service service2) {
        this.productId = productId2;
        this.promoCode = promoCode2;
        this.service = service2;
    }

    @Override
    public final void run() throws Exception {
        String productId2 = this.productId;
        String promoCode2 = this.promoCode;
        Service service2 = this.service;
        ServiceRequest serviceRequest = new ServiceRequest("change-user-subscription", false, false);
        Bundle bundle = new Bundle();
        bundle.putString("not-for-free", "1");
        // The product id and promo code are optional. Each is put in the extras only when it is
        // non-null, while "not-for-free" is always sent.
        if (productId2 != null) {
            bundle.putString("subscription-product-id", productId2);
        }
        if (promoCode2 != null) {
            bundle.putString("promocode", promoCode2);
        }
        if (service2.isPressDisplay()) {
            bundle.putString("advertising-id", AppContainer.getInstance().deviceSettings.advertisingId);
            bundle.putString("vendor-id", AppContainer.getInstance().deviceSettings.androidId);
            // The force flag in the "BranchAnalytics" preferences is sent at most once. It is
            // cleared as soon as it has been added, so later calls leave out "force-update-ids"
            // until something sets the flag again.
            SharedPreferences sp = AppContainer.getInstance().appContext.getSharedPreferences("BranchAnalytics", 0);
            if (sp.getBoolean("ForceUpdatingIds", false)) {
                bundle.putString("force-update-ids", "1");
                sp.edit().putBoolean("ForceUpdatingIds", false).apply();
            }
        }
        serviceRequest.setExtras(bundle);
        Holder holder = new Holder<>();
        // The holder is read right after sendRequest returns, so this listener must be registered
        // before the request is sent.
        serviceRequest.responseElement.getChild("status").setEndTextElementListener(new TextValueListener2(holder));
        serviceRequest.sendRequest(service2, null, 30000);
        // No status text gives a generic failure. A status whose upper-cased form starts with
        // "OK", such as "ok done", posts the event. Any other text is thrown as the exception
        // message.
        if (((String) holder.value) == null) {
            throw new Exception("Unable to change subscription");
        } else if (((String) holder.value).toUpperCase().startsWith("OK")) {
            RxBus bus = RxBus.instance;
            bus.subject.onNext(new ServiceSelectedEvent(service2));
        } else {
            throw new Exception((String) holder.value);
        }
    }
}
