/*
 * Fetches the user's active bundles by building a "get-active-user-bundles" request, attaching SAX
 * listeners to its response elements, sending it and returning the list the listeners filled. The
 * user-bundle listener and the nested item listener receive the same reference cell, so state can
 * pass between them while parsing.
 */
package app.catalog.net;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.XmlElementParser;
import kotlin.jvm.internal.Ref;

public final class ActiveBundlesCallable<V> implements Callable {
    public final Service service;

    public ActiveBundlesCallable(Service service) {
        this.service = service;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        ArrayList arrayList = new ArrayList();
        ServiceRequest serviceRequest = new ServiceRequest("get-active-user-bundles", false, false);
        // This cell is shared by both listeners and starts empty for each call.
        Ref.ObjectRef zVar = new Ref.ObjectRef();
        zVar.element = null;
        Element child = serviceRequest.responseElement.getChild("user-bundles").getChild("user-bundle");
        child.setStartElementListener(new XmlElementParser(0, arrayList, zVar));
        child.getChild("bundle-items").getChild("item").setStartElementListener(new XmlElementParser(1, this, zVar));
        // All listeners are attached before the request is sent, and the list is returned only
        // after send returns.
        serviceRequest.send(this.service);
        return arrayList;
    }
}
