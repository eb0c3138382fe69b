/*
 * Callable that sends a get-titles request for the parser's service and returns the request's
 * responseNode; any exception from sending propagates to the caller.
 */
package app.catalog2;

import app.catalog.net.ServiceRequest;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class TitlesFetcher implements Callable {
    public final CategoryParser context;

    public TitlesFetcher(CategoryParser categoryParser) {
        this.context = categoryParser;
    }

    @Override
    public final Object call() throws Exception {
        CategoryParser categoryParser = this.context;
        Objects.requireNonNull(categoryParser);
        ServiceRequest serviceRequest = new ServiceRequest("get-titles", false, true);
        serviceRequest.send(categoryParser.service);
        return serviceRequest.responseNode;
    }
}
