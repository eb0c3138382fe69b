/*
 * Callable that asks the service for the latest issue info of a list of newspapers. It sends one
 * request for the whole list, carrying each cid in the request's extra XML, and returns the
 * response node.
 */
package app.catalog.net;

import app.catalog2.Issue;

import com.evsanor.pressreader.android.core.Service;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class IssueInfoTask implements Callable {
    public final List newspapers;
    public final Service service;

    public IssueInfoTask(List list, Service service) {
        this.newspapers = list;
        this.service = service;
    }

    @Override
    public final Object call() throws Exception {
        List list = this.newspapers;
        Service service = this.service;
        ServiceRequest serviceRequest = new ServiceRequest("get-latest-issue-info", false, true);
        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = ((Issue) it.next()).cid;
            sb.append("<cid>");
            sb.append(str);
            // Each cid is wrapped in its own element in list order, so two issues with cids A and
            // B give <cid>A</cid><cid>B</cid>. An empty list leaves the extra XML empty.
            sb.append("</cid>");
        }
        serviceRequest.extraXml = sb.toString();
        // The request uses a fixed 30000 ms timeout. Errors from sendRequest propagate out of
        // call.
        serviceRequest.sendRequest(service, null, 30000);
        return serviceRequest.responseNode;
    }
}
