/*
 * Runs a blocking get-config request against the given Service and returns the LinkedHashMap that
 * listeners on the response's string elements fill in. The start-element listener and the end-text
 * listener share one Holder, so state captured when a string element opens is available when its
 * text ends.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import app.dialog.Holder;

public final class ConfigFetcher<V> implements Callable {
    public ConfigFetcher(Service service) {
        this.service = service;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        ServiceRequest serviceRequest = new ServiceRequest("get-config", false, false);
        Holder holder = new Holder();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        serviceRequest.responseElement.getChild("string").setEndTextElementListener(new AttributeValueListener(linkedHashMap, holder));
        serviceRequest.responseElement.getChild("string").setStartElementListener(new NameAttributeListener(holder));
        // The map is returned only after send returns, so it holds whatever the listeners added
        // during that call.
        serviceRequest.send(this.service);
        return linkedHashMap;
    }

    public final Service service;
}
