/*
 * Loads the service's bundle catalog with a "get-bundles" request and returns the status-1
 * bundles, each marked locked or unlocked. BundleStartListener builds the bundles, a second
 * listener handles their cid items through the shared current-bundle holder, and bundle-group
 * elements fill a second list. After sending, each bundle is unlocked only if that second list
 * contains its product id.
 */
package app.catalog.net;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import unnamed.XmlElementParser;
import kotlin.jvm.internal.Ref;

public final class BundlesCallable<V> implements Callable {
    public final Service service;

    public BundlesCallable(Service service) {
        this.service = service;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        Ref.ObjectRef zVar = new Ref.ObjectRef();
        zVar.element = null;
        Ref.LongRef yVar = new Ref.LongRef();
        // Local bundle ids restart at 0 on every call.
        yVar.element = 0L;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ServiceRequest serviceRequest = new ServiceRequest("get-bundles", false, false);
        Element child = serviceRequest.responseElement.getChild("bundles").getChild("bundle");
        Element child2 = serviceRequest.responseElement.getChild("bundle-groups").getChild("bundle-group");
        child.setStartElementListener(new BundleStartListener(zVar, this.service, yVar, arrayList));
        child.getChild("cids").getChild("item").setStartElementListener(new BundleElementListener(0, zVar));
        child2.setStartElementListener(new BundleElementListener(1, arrayList2));
        // The request is sent with no extra argument and a 30000 timeout value, and both lists are
        // filled before the loop below reads them.
        serviceRequest.sendRequest(this.service, null, 30000);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Bundle bundle = (Bundle) it.next();
            // For example, a bundle whose productId is absent from the group list ends up locked.
            bundle.setLocked(!arrayList2.contains(bundle.productId));
        }
        return arrayList;
    }
}
