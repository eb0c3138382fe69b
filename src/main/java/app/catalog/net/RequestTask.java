/*
 * Callable that sends the held request through the held service and returns the response node
 * wrapped with Optional.ofNullable. Any exception from send propagates to the caller.
 */
package app.catalog.net;

import app.dialog.Optional;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public class RequestTask implements Callable {
    public final ServiceRequest request;
    public final Service service;

    public RequestTask(ServiceRequest serviceRequest, Service service) {
        this.request = serviceRequest;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        this.request.send(this.service);
        return Optional.ofNullable(this.request.responseNode);
    }
}
