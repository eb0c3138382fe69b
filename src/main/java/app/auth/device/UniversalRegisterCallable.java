/*
 * Asks the server which services match an activation number, client number and user name, and
 * returns them as a map from name to display name. The request XML comes from the authorization
 * manager, followed by a fixed resend element. Two SAX listeners on the service-name element fill
 * the map from the response. The map is then shaped for display.
 */
package app.auth.device;

import android.sax.Element;

import app.dialog.Holder;
import app.catalog.net.ServiceRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class UniversalRegisterCallable implements Callable {
    public final DeviceAuthPresenter parent;
    public final String activationNumber;
    public final String clientNumber;
    public final String userName;

    public UniversalRegisterCallable(DeviceAuthPresenter deviceAuthPresenter, String str, String str2, String str3) {
        this.parent = deviceAuthPresenter;
        this.activationNumber = str;
        this.clientNumber = str2;
        this.userName = str3;
    }

    @Override
    public final Object call() throws Exception {
        DeviceAuthPresenter deviceAuthPresenter = this.parent;
        DeviceAuthorizationManager deviceAuthorizationManager = deviceAuthPresenter.authManager;
        String str4 = deviceAuthPresenter.pageUrl;
        HashMap hashMap = new HashMap(1);
        ServiceRequest serviceRequest = new ServiceRequest("universal-register", false, false);
        serviceRequest.includeAuth = false;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(deviceAuthorizationManager.buildRequestXml(this.activationNumber, this.clientNumber, this.userName));
        stringBuilder.append("<resend-issues>0</resend-issues>");
        serviceRequest.extraXml = stringBuilder.toString();
        // The holder is shared by both listeners. The start listener sets it from the attribute
        // and the end listener reads it, so each element is paired with its own display name.
        Holder holder = new Holder();
        Element child = serviceRequest.responseElement.getChild("service-name");
        child.setStartElementListener(new DisplayNameStartListener(holder));
        child.setEndTextElementListener(new ServiceNameMapListener(hashMap, holder));
        serviceRequest.sendRequest(null, str4, 30000);
        // No services yields null rather than an empty map, so callers must check for null.
        if (hashMap.isEmpty()) {
            return null;
        }
        if (hashMap.size() == 1) {
            // A single entry is returned as the plain HashMap, because there is nothing to order.
            return hashMap;
        }
        // Several services: order them by display name
        LinkedList linkedList = new LinkedList(hashMap.entrySet());
        Collections.sort(linkedList, EntryValueComparator.INSTANCE);
        // Example: {a=Zeta, b=alpha} becomes b=alpha, a=Zeta. The LinkedHashMap keeps that sorted
        // order when it is iterated.
        hashMap = new LinkedHashMap();
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            hashMap.put((String) entry.getKey(), (String) entry.getValue());
        }
        return hashMap;
    }
}
