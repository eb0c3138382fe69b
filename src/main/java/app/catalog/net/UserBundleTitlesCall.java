/*
 * Callable that sends a "get-user-bundles-titles" request and collects the text of each cid
 * element under titles into a list. The list is returned once sendRequest returns. A reply with no
 * cid elements gives an empty list.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserBundleTitlesCall implements Callable {
    public final Service service;

    public UserBundleTitlesCall(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() throws Exception {
        Service service = this.service;
        List<String> titles = new ArrayList<>();
        ServiceRequest request = new ServiceRequest("get-user-bundles-titles", false, false);
        // The listener must be registered before sendRequest, because titles is returned as soon
        // as that call returns.
        request.responseElement.getChild("titles").getChild("cid").setEndTextElementListener(titles::add);
        request.sendRequest(service, null, 30000);
        return titles;
    }
}
