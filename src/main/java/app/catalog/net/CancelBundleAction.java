/*
 * An RxJava Action that sends a "cancel-bundle" service request for one user product id. The id is
 * passed as an integer extra under "user-product-id".
 */
package app.catalog.net;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Action;

public final class CancelBundleAction implements Action {
    public final int userProductId;
    public final Service service;

    public CancelBundleAction(int i, Service service) {
        this.userProductId = i;
        this.service = service;
    }

    public final void run() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", userProductId);
        ServiceRequest serviceRequest = new ServiceRequest("cancel-bundle", false, false);
        serviceRequest.setExtras(bundle);
        // Any exception from sending escapes run, so the calling Rx chain receives it as an error.
        serviceRequest.send(service);
    }
}
