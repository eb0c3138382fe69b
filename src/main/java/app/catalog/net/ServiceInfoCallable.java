/*
 * Fetches service info with a "get-service-info" request and returns a TextFlagPair. The
 * servicename text fills its text, and an authorizedRequire value of "1" sets its flag. Both
 * listeners write to the same pair, which is returned once sendRequest returns.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceInfoCallable implements Callable {
    public final Service service;
    public final String tags;

    public ServiceInfoCallable(Service service, String str) {
        this.service = service;
        this.tags = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Service service = this.service;
        String str = this.tags;
        TextFlagPair serviceInfo2 = new TextFlagPair();
        ServiceRequest serviceRequest = new ServiceRequest("get-service-info", false, false);
        serviceRequest.responseElement.getChild("servicename").setEndTextElementListener(new ServiceNameListener(serviceInfo2));
        serviceRequest.responseElement.getChild("authorizedRequire").setEndTextElementListener(new AuthorizedRequireListener(serviceInfo2));
        // The stored tags string is passed as the extra argument with a 30000 timeout value; an
        // absent element leaves its field at the pair's default.
        serviceRequest.sendRequest(service, str, 30000);
        return serviceInfo2;
    }
}
