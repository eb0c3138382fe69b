/*
 * A SAX start-element listener that copies the element's response attribute into the shared map
 * under "external-service-response", overwriting any earlier value.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ExternalResponseListener implements StartElementListener {
    public final HashMap map;

    public ExternalResponseListener(HashMap hashMap) {
        this.map = hashMap;
    }

    public final void start(Attributes attributes) {
        this.map.put("external-service-response", attributes.getValue("response"));
    }
}
