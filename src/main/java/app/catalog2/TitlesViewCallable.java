/*
 * Sends a get-titles-view service request for the loader's service and returns the response XML
 * node. As a Callable, the blocking request runs on whichever thread invokes call().
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import app.catalog.net.ServiceRequest;

import java.util.concurrent.Callable;

public final class TitlesViewCallable<V> implements Callable {
    public final CustomCatalogXmlLoader loader;

    public TitlesViewCallable(CustomCatalogXmlLoader customCatalogXmlLoader) {
        this.loader = customCatalogXmlLoader;
    }

    @Override
    public Object call() throws Exception {
        ServiceRequest serviceRequest = new ServiceRequest("get-titles-view", false, true);
        // Extra XML sent with the request, carrying an ignore-cache flag set to true.
        serviceRequest.extraXml = "<ignore-cache>true</ignore-cache>";
        serviceRequest.send(this.loader.service);
        return serviceRequest.responseNode;
    }
}
